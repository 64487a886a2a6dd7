package xyz.jallaria.tuzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The video view of PlayerView: a FrameLayout holding a SurfaceView, playing a path through
 * IjkMediaPlayer. setVideoPath opens a new player at once and prepares it in the background; start
 * before the player is prepared is remembered and playback begins once it is. The listeners are
 * kept by this view and read when an event arrives, so they may be set after setVideoPath, and
 * setting one again replaces the earlier one.
 */
public class IjkVideoView extends FrameLayout {
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private IMediaPlayer mediaPlayer;
    private String path;
    private boolean prepared = false;
    private boolean targetPlaying = false;

    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        super(context);
        init();
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Kept so a player opened after this point gets the surface in openVideo. A player
                // opened earlier gets it just below.
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Cleared and detached together, so no player is left drawing into a destroyed
                // surface.
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Drops any player in use and opens the path in a new one.
     */
    public void setVideoPath(String path) {
        this.path = path;
        openVideo();
    }

    private void openVideo() {
        // Clears prepared and targetPlaying, so a start() made before setVideoPath is dropped.
        // Call start afterwards.
        release();
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Set before any start, so calls from here on go straight to the player.
                prepared = true;
                // Plays only if start was called since setVideoPath and pause has not undone it.
                if (targetPlaying) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Finished counts as not wanted, so a later prepare does not replay on its own.
                // Call start again.
                targetPlaying = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // After an error a start is no longer pending.
                targetPlaying = false;
                if (onErrorListener != null) {
                    return onErrorListener.onError(mp, what, extra);
                }
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (onInfoListener != null) {
                    return onInfoListener.onInfo(mp, what, extra);
                }
                return false;
            }
        });
        // Attached now if the surface already exists. Otherwise surfaceCreated attaches it.
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A path that cannot be opened is reported like a playback error (MEDIA_ERROR_UNKNOWN).
            targetPlaying = false;
            if (onErrorListener != null) {
                // The player stays in place but never becomes prepared, so duration and position
                // read 0.
                onErrorListener.onError(mediaPlayer, 1, 0);
            }
        }
    }

    public void start() {
        targetPlaying = true;
        // Before preparation only the wish is recorded, and onPrepared acts on it.
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        targetPlaying = false;
        // The player is asked only once prepared. Before that, clearing targetPlaying is all pause
        // does.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /**
     * In milliseconds; 0 until the player is prepared.
     */
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    /**
     * In milliseconds; 0 until the player is prepared.
     */
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Stops and releases the player; a later start needs setVideoPath again.
     */
    public void stopPlayback() {
        // stop is called only on a prepared player. An unprepared one is only released.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
        release();
    }

    private void release() {
        // Cleared first: PlayerView's timer thread reads the position while prepared is true.
        prepared = false;
        targetPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The only caller asks for 3, the picture stretched over the whole view, which the surface
     * always is.
     */
    public void setAspectRatio(int aspectRatio) {
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }
}
