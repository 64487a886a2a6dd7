/*
 * A player widget that wraps an IjkVideoView and lays a control overlay over it: a top bar, a
 * bottom bar with seek bar and time labels, a play/pause button, and a percentage panel for
 * gesture feedback. setUrl stores the address and setPlay starts playback, routing player
 * callbacks into statusChange, which notifies the PlayerStateListener; once playback starts, it
 * also begins one-second progress updates through a Timer and a main-thread Handler. Two Handlers
 * hide the overlay 5 s after it is shown and the percentage panel 3 s after a finger lifts.
 * Vertical drags on the left half set the window brightness and on the right half the music
 * volume. zxh flips the full-screen flag and leaves the actual layout change to the listener.
 */
package xyz.jallaria.tuzi.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import xyz.jallaria.tuzi.R;

public class PlayerView extends RelativeLayout {
    private RelativeLayout zui_da, ksbf_btn, v_view, bf_view;
    private ImageView zui_da_img, ksbf_img;
    private LinearLayout video_top, video_bottom;
    private TextView start_tm, over_tm, baifen, title;
    private SeekBar video_bar;
    private IjkVideoView ijk;
    /**
     * oldY is the anchor of the current drag and newY the latest sample; the anchor moves to newY
     * after each brightness or volume step, so a long drag applies many small steps.
     */
    private float newY, oldY;
    /**
     * Highest STREAM_MUSIC index, read in shengYin; a right-side drag must also pass this many
     * pixels for each one-step volume change.
     */
    float mMaxVolume;
    AudioManager audioManager;
    /**
     * Window brightness fraction in 0..1 applied by liangdu; it starts at 0.5 whatever the
     * window's current brightness is.
     */
    private float brightness = 0.5f;
    /**
     * No fraction digits, so percentages print as whole numbers: 0.5 * 100 gives "50".
     */
    private DecimalFormat df = new DecimalFormat("######0");
    private Context context;
    private boolean bfview = false, isLive = false;
    private final int STATUS_ERROR = -1, STATUS_IDLE = 0, STATUS_LOADING = 1, STATUS_PLAYING = 2, STATUS_PAUSE = 3, STATUS_COMPLETED = 4;
    /**
     * Holds the last code passed to statusChange.
     */
    private int status = STATUS_IDLE;
    private boolean bofang = false;
    private PlayerStateListener playerStateListener;
    private boolean isList = false, screen = false;// 播放器是否是列表播放模式,布局全屏显示
    private String url = "";
    private boolean xs = false;
    private final int HANDTBS = 2;
    /**
     * A HANDTBS message hides the top bar, bottom bar and play button; it is posted 5000 ms after
     * the controls are shown.
     */
    Handler hand = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == HANDTBS) {
                xs = true;
                if (xs) {
                    xs = false;
                    video_top.setVisibility(View.GONE);
                    video_bottom.setVisibility(View.GONE);
                    ksbf_btn.setVisibility(View.GONE);
                }
            }
            return true;
        }
    });
    private final int HANDLASY = 0;
    private boolean lsxs = false;
    /**
     * A HANDLASY message hides the percentage panel; it is posted 3000 ms after a finger lifts.
     */
    Handler ldsy = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == HANDLASY) {
                lsxs = true;
                if (lsxs) {
                    lsxs = false;
                    bf_view.setVisibility(View.GONE);
                }
            }
            return true;
        }
    });
    /**
     * Activity whose window brightness liangdu changes; it is set only by setLodu, which must run
     * before any left-side drag reaches liangdu.
     */
    private Activity act;

    /**
     * Each constructor stores the Context before init, because init calls shengYin, which reads
     * the AudioManager from that Context.
     */
    public PlayerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    //设置视频列表模式播放
    public void isListPlay(boolean b) {
        // In list mode outside full screen, onTouchEvent reports move events as unhandled, so
        // brightness and volume gestures are off.
        isList = b;
        if (isList) {
            video_top.setVisibility(View.GONE);
        } else {
            video_top.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        // Inflates player_view with this view as parent; every control field is null until this
        // runs, so init must come before any other method.
        View view = View.inflate(getContext(), R.layout.player_view, this);
        title = view.findViewById(R.id.title);
        video_bar = view.findViewById(R.id.video_bar);
        start_tm = view.findViewById(R.id.start_tm);
        over_tm = view.findViewById(R.id.over_tm);
        v_view = view.findViewById(R.id.v_view);
        baifen = view.findViewById(R.id.baifen);
        bf_view = view.findViewById(R.id.bf_view);
        ijk = view.findViewById(R.id.ijk);

        video_top = view.findViewById(R.id.video_top);
        video_bottom = view.findViewById(R.id.video_bottom);
        zui_da = view.findViewById(R.id.zui_da);
        zui_da_img = view.findViewById(R.id.zui_da_img);
        ksbf_btn = view.findViewById(R.id.ksbf_btn);
        ksbf_img = view.findViewById(R.id.ksbf_img);
        //最大化
        zui_da.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zxh();
            }
        });
        //播放 -- 暂停
        ksbf_img.setBackgroundResource(R.mipmap.fbks);
        ksbf_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the pending auto-hide on pause keeps the controls on screen; resuming
                // posts a fresh hide, so they vanish 5 s after the tap.
                if (!xs) {
                    hand.removeMessages(HANDTBS);
                }
                if (ijk.isPlaying()) {
                    ksbf_img.setBackgroundResource(R.mipmap.bf);
                    ijk.pause();
                } else {
                    hand.sendEmptyMessageDelayed(HANDTBS, 5000);
                    ksbf_img.setBackgroundResource(R.mipmap.fbks);
                    ijk.start();
                }
            }
        });
        //显示控制面板
        ijk.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the video toggles the control panel. Showing it schedules an auto-hide
                // after 5 s; the top bar appears only in full screen.
                if (video_bottom.getVisibility() == View.VISIBLE) {
                    if (!xs)
                        hand.removeMessages(HANDTBS);
                    video_top.setVisibility(View.GONE);
                    video_bottom.setVisibility(View.GONE);
                    ksbf_btn.setVisibility(View.GONE);
                } else {
                    hand.sendEmptyMessageDelayed(HANDTBS, 5000);
                    if (screen)
                        video_top.setVisibility(View.VISIBLE);
                    video_bottom.setVisibility(View.VISIBLE);
                    ksbf_btn.setVisibility(View.VISIBLE);
                }
            }
        });
        // The seek listener has empty callbacks, so moving the seek bar by hand sends no seek to
        // the player.
        setTime();
        shengYin();
    }

    /**
     * Does nothing unless a PlayerStateListener is set. The host's onZuiDa does the real layout
     * change; this method only swaps the icon (qp outside full screen, xp inside) and shows the
     * top bar only in full screen.
     */
    public void zxh() {
        if (playerStateListener != null) {
            if (screen)
                screen = false;
            else
                screen = true;

            // Removing before re-posting leaves a single pending hide, so an older message cannot
            // hide the controls early.
            hand.removeMessages(HANDTBS);
            hand.sendEmptyMessageDelayed(HANDTBS, 5000);

            playerStateListener.onZuiDa();

            if (!screen) {
                zui_da_img.setBackgroundResource(R.mipmap.qp);
                video_top.setVisibility(View.GONE);
            } else {
                zui_da_img.setBackgroundResource(R.mipmap.xp);
                video_top.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setTime() {
        video_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    //正常播放
    public void fPlay() {
        // Unlike setPlay, this neither loads the native libraries nor installs player listeners.
        ijk.setVideoPath(url);
        ijk.start();
    }
    public void setUrl(String url) {
        this.url = url;
    }


    public void setPlay() {
        // Any failure while loading the native libraries is ignored and playback is still
        // attempted.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Throwable e) {
        }
        ijk.setVideoPath(url);
        ijk.setAspectRatio(3);
        ijk.start();
        // On completion, statusChange runs first and cancels the timer; the internal
        // onCompleteListener then replaces it and shows the controls.
        ijk.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                statusChange(STATUS_COMPLETED);
                onCompleteListener.onComplete();
            }
        });
        ijk.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Returning true marks the error as handled by this view.
                statusChange(STATUS_ERROR);
                onErrorListener.onError(what, extra);
                return true;
            }
        });

        ijk.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                Log.e("qqqq", what+"-------"+extra);
                return true;
            }
        });

        ijk.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Rendering start and buffering end both map to STATUS_PLAYING, and buffering
                // start maps to STATUS_LOADING; other info codes change no state but still reach
                // onInfoListener.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        statusChange(STATUS_PLAYING);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        statusChange(STATUS_LOADING);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        statusChange(STATUS_PLAYING);
                        break;
                }
                onInfoListener.onInfo(what, extra);
                return false;
            }
        });
    }

    //播放器播放状态改变
    private void statusChange(int newStatus) {
        // The status is stored first, but every notification below needs a PlayerStateListener;
        // without one, no timer is started or cancelled here. Completion is ignored when isLive is
        // true.
        status = newStatus;
        if (!isLive && newStatus == STATUS_COMPLETED) {
            if (playerStateListener != null) {
                playerStateListener.onComplete();
                timer.cancel();
            }
        } else if (newStatus == STATUS_ERROR) {
            if (playerStateListener != null) {
                // On error the timer is cancelled only if the player still reports playing.
                if (ijk.isPlaying())
                    timer.cancel();
                playerStateListener.onError();
            }
        } else if (newStatus == STATUS_LOADING) {
            if (playerStateListener != null) {
                playerStateListener.onLoading();
            }
        } else if (newStatus == STATUS_PLAYING) {
            if (playerStateListener != null) {
                playerStateListener.onPlay();
                // Entering playing marks bofang, schedules the 5 s auto-hide and starts the
                // progress timer through start().
                bofang = true;
                hand.sendEmptyMessageDelayed(HANDTBS, 5000);
                start();
            }
        }
    }

    public void setPlayerStateListener(PlayerStateListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    //显示隐藏控制面板
    private void xianShi() {
        // Same show/hide toggle as a tap on the video, but it acts only while playing;
        // onTouchEvent calls it on lift when the percentage panel is hidden, that is after a tap
        // rather than a drag.
        if (ijk.isPlaying()) {
            if (video_bottom.getVisibility() == View.VISIBLE) {
                if (!xs) {
                    hand.removeMessages(HANDTBS);
                }
                video_top.setVisibility(View.GONE);
                video_bottom.setVisibility(View.GONE);
                ksbf_btn.setVisibility(View.GONE);
            } else {
                hand.sendEmptyMessageDelayed(HANDTBS, 5000);
                if (screen)
                    video_top.setVisibility(View.VISIBLE);
                video_bottom.setVisibility(View.VISIBLE);
                ksbf_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The touch's x against half the width picks the gesture: left changes brightness, right
        // changes volume.
        float x = motionEvent.getX();
        float w = getWidth();
        float h = getHeight();
        //左边
        if (x < w / 2) {

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    oldY = motionEvent.getY();
                    newY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Returning false leaves the move to the parent while in list mode outside
                    // full screen.
                    if (isList&&!screen)
                        return false;
                    // Gestures act only while the top bar is hidden.
                    if (video_top.getVisibility() != View.VISIBLE) {
                        newY = motionEvent.getY();
                        bfview = true;
                        if (bfview) {
                            bfview = false;
                            // Any vertical movement since the anchor shows the percentage panel
                            // and cancels its pending hide.
                            if (oldY - newY > 0 || newY - oldY > 0) {
                                bf_view.setVisibility(View.VISIBLE);
                                if (!lsxs) {
                                    ldsy.removeMessages(HANDLASY);
                                }
                            }
                        }
                        // A downward move of up to 400 px lowers brightness by distance / 400,
                        // e.g. 100 px gives 0.25. The step is skipped unless brightness is larger
                        // than it, and moves over 400 px between samples are ignored.
                        if (newY > oldY && newY - oldY <= 400) {
                            float h1 = (newY - oldY) / 400;
                            oldY = newY;
                            if (brightness > 0 && (brightness > h1)) {
                                brightness -= h1;
                            }
                            liangdu(brightness);
                        }

                        if (newY < oldY && oldY - newY <= 400) {
                            float h1 = (oldY - newY) / 400;
                            oldY = newY;
                            // An upward step is applied only if the result stays at most 1: from
                            // 0.9, a 0.25 step is skipped.
                            if (brightness + h1 <= 1) {
                                brightness += h1;
                            }
                            liangdu(brightness);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // A hidden panel on lift means no drag showed it, so the touch counts as a tap
                    // and toggles the controls.
                    if (bf_view.getVisibility() == View.GONE) {
                        xianShi();
                    }
                    if (!bfview) {
                        ldsy.sendEmptyMessageDelayed(HANDLASY, 3000);
                    }
                    break;
            }
            //右边
        } else {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    oldY = motionEvent.getY();
                    newY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isList&&!screen)
                        return false;
                    if (video_top.getVisibility() != View.VISIBLE) {
                        bfview = true;
                        if (bfview) {
                            bfview = false;
                            if (oldY - newY > 0 || newY - oldY > 0) {
                                bf_view.setVisibility(View.VISIBLE);
                                if (!lsxs) {
                                    ldsy.removeMessages(HANDLASY);
                                }
                            }
                        }
                        newY = motionEvent.getY();

                        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                        // Each downward drag past mMaxVolume pixels lowers the volume by one index
                        // and moves the anchor. With a maximum of 15 and current 8, the new index
                        // is 7 and the label shows 7 / 15 * 100, printed as "47%".
                        if (newY > oldY && (newY - oldY) > mMaxVolume) {
                            oldY = newY;
                            if (current <= mMaxVolume && current > 0) {
                                current -= 1;
                                baifen.setText(df.format(((float) (current) / mMaxVolume) * 100) + "%");
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current,
                                        0);
                            }
                        }

                        if (oldY > newY && (oldY - newY) > mMaxVolume) {
                            oldY = newY;
                            // Raises by one index unless already at the maximum.
                            if (current < mMaxVolume) {
                                current += 1;
                                baifen.setText(df.format(((float) (current) / mMaxVolume) * 100) + "%");
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current,
                                        0);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    if (bf_view.getVisibility() == View.GONE) {
                        xianShi();
                    }
                    if (!bfview) {
                        ldsy.sendEmptyMessageDelayed(HANDLASY, 3000);
                    }
                    break;
            }
        }
        return true;
    }

    private void shengYin() {
        // Fetches the AudioManager, sets the music stream to index 6 whenever the view is built,
        // then reads the stream's maximum for the volume gestures.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        float mVoice = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    }

    public void setLodu(Activity activity) {
        this.act = activity;
    }

    private void liangdu(float brightness) {
        // The label uses the parameter but the window gets the field; both call sites pass the
        // field, so they match. screenBrightness 0..1 overrides the system brightness for this
        // window only.
        baifen.setText(df.format(100 * brightness) + "%");
        Window window = act.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = this.brightness;
        window.setAttributes(lp);
    }

    /**
     * Shared progress timer; statusChange cancels it on completion and onDestroy cancels it, and
     * only onCompleteListener makes a new one. Scheduling on a cancelled Timer throws
     * IllegalStateException.
     */
    Timer timer = new Timer();
    String time;

    //设置进度条,播放时间
    private void start() {
        // The seek bar range is the duration in milliseconds, so progress can be set straight from
        // the player position.
        video_bar.setMax((int) (ijk.getDuration()));
        final java.util.Date date = new Date();
        date.setTime(ijk.getDuration());
        final SimpleDateFormat timeFormater = new SimpleDateFormat("mm:ss");
        // Formatting in UTC makes a millisecond count read as elapsed time with no zone offset:
        // 125000 ms becomes "02:05". The pattern has only minutes and seconds.
        timeFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
        String end = timeFormater.format(date);
        over_tm.setText(end);
        // Runs on the Timer's own thread every 1000 ms after a 1000 ms delay, reusing one Date and
        // formatter; the text label is set through the Handler rather than from this thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                long t = ijk.getCurrentPosition();

                date.setTime(t);
                time = timeFormater.format(date);
                Message message = handler.obtainMessage();
                // Code 291 tells handler to copy the latest time string into start_tm.
                message.what = 291;
                handler.sendMessage(message);
                video_bar.setProgress((int) t);
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Bound to the looper of the thread that builds the view, which is where start_tm is updated.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                start_tm.setText(time);
            }
        }
    };

    public void onDestroy() {
        // After this the timer cannot be reused, so playback must not reach statusChange's playing
        // branch on this view again.
        ijk.stopPlayback();
        timer.cancel();
    }

    public void onStart() {
        ijk.start();
    }

    public void onPuse() {
        ijk.pause();
    }
    /**
     * Shows the controls with the paused icon once playback ends; the pending auto-hide is
     * removed, so they stay visible.
     */
    private OnCompleteListener onCompleteListener = new OnCompleteListener() {
        @Override
        public void onComplete() {
            if (!xs) {
                hand.removeMessages(HANDTBS);
            }
            // The old timer is cancelled and a fresh one made, because java.util.Timer throws
            // IllegalStateException when scheduling on a cancelled timer.
            timer.cancel();
            timer = new Timer();
            if(screen)
                video_top.setVisibility(View.VISIBLE);
            video_bottom.setVisibility(View.VISIBLE);
            ksbf_img.setBackgroundResource(R.mipmap.bf);
            ksbf_btn.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Host callbacks: zxh calls onZuiDa, and statusChange calls the others.
     */
    public interface PlayerStateListener {
        void onLoading();

        void onZuiDa();

        void onPlay();

        void onError();

        void onComplete();
    }

    /**
     * No-op defaults let the player callbacks in setPlay call these without null checks.
     */
    private OnErrorListener onErrorListener = new OnErrorListener() {
        @Override
        public void onError(int what, int extra) {

        }
    };
    private OnInfoListener onInfoListener = new OnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {

        }
    };

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }


    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public interface OnControlPanelVisibilityChangeListener {
        void change(boolean isShowing);
    }
}
