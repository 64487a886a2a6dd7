/*
 * Records video from the back camera in segments and hands a single file path to
 * FaBuShiPinActivity. The TextureView callback opens the camera and starts the preview. btn1
 * starts a segment with luzhi plus a handler ticking every 100 ms, and btn2 ends it with tingzhi.
 * elapsed adds up across segments and caps total recording at 15000 ms. On finishing, several
 * segments are joined into one new file with Mp4ParseUtil, while a single segment is passed on as
 * is.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.utils.Mp4ParseUtil;

public class LuZhiActivity extends AppCompatActivity implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener, View.OnClickListener {

    Camera camera;
    private TextureView textureview;
    private MediaRecorder mediarecorder;
    private TextView progress_text;
    private Button btn1;
    private LinearLayout btn2;
    private LinearLayout kailu;
    private ProgressBar progress;

    private LinearLayout lz_wc;
    private LinearLayout lz_sc;

    /**
     * Output files in recording order. luzhi adds each path before prepare and removes it again if
     * prepare or start throws, so a failed start leaves no entry.
     */
    private List<String> paths = new ArrayList<>();

    /**
     * True while a segment records. The handler ticks only while it is set, and the cancel, done
     * and destroy paths check it before calling tingzhi.
     */
    private boolean lz = false;
    /**
     * Total recorded milliseconds across all segments. It goes up by 100 per tick and is never
     * reset, so the bar shows the combined length.
     */
    private int elapsed = 0;

    /**
     * Each tick shows whole seconds (5300 ms shows 5) and the bar position, then re-posts itself
     * and adds 100. Starting from 14900, the tick shows 14 and sets elapsed to 15000; the next
     * tick shows 15 and stops the recorder. A message that arrives while lz is false ends the
     * chain.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (lz) {
                progress_text.setText(String.valueOf(elapsed / 1000));
                progress.setProgress(elapsed);

                // Once the total reaches 5000 ms the kailu row is shown, and nothing hides it
                // again.
                if (elapsed >= 5000) {
                    kailu.setVisibility(View.VISIBLE);
                }

                if (elapsed < 15000) {
                    handler.sendEmptyMessageDelayed(291, 100);
                    elapsed = elapsed + 100;

                } else {
                    tingzhi();
                }
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luzhi);
        textureview = (TextureView) findViewById(R.id.textureview);
        textureview.setSurfaceTextureListener(this);
        progress_text = findViewById(R.id.progress_text);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        kailu = findViewById(R.id.kailu);
        lz_wc = findViewById(R.id.lz_wc);
        lz_sc = findViewById(R.id.lz_sc);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        lz_wc.setOnClickListener(this);
        lz_sc.setOnClickListener(this);

        progress = findViewById(R.id.progress);
        // Bar units are milliseconds, matching elapsed and the 15000 ms cap in the handler.
        progress.setMax(15000);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A segment still recording is stopped, as the cancel button does.
        if (elapsed < 15000 && lz) {
            handler.removeMessages(291);
            tingzhi();
        }
        lz = false;
    }


    /**
     * Stops and releases the current recorder, so each new segment needs a fresh MediaRecorder
     * from luzhi. Calling this twice on one recorder would reach a released object. It also swaps
     * the buttons back so btn1 can start another segment.
     */
    private void tingzhi() {
        mediarecorder.stop();
        mediarecorder.release();
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.GONE);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        luzhi(null);
    }

    //开始录制一段视频
    private void luzhi(Camera camera) {
        // Builds a recorder for one segment on the given camera, which must be open with preview
        // running; unlock hands the camera to the recorder. Output is 1280x720 H.264 at 20 fps,
        // with a 90-degree hint matching the preview rotation. Buttons swap and lz turns true only
        // after prepare and start both succeed.
        mediarecorder = new MediaRecorder();
        // Step 1: Unlock and set camera to MediaRecorder
        camera.unlock();
        mediarecorder.setCamera(camera);
        // Step 2: Set sources
        mediarecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
        mediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediarecorder.setVideoSize(1280, 720);
        mediarecorder.setVideoEncodingBitRate(1400000);
        mediarecorder.setAudioEncodingBitRate(3000000);
        mediarecorder.setVideoFrameRate(20);
        mediarecorder.setOrientationHint(90);
        // Step 4: Set output file

        File file = getFile();
        mediarecorder.setOutputFile(file.getPath());
        paths.add(file.getPath());
        // Step 5: Prepare configured MediaRecorder
        try {
            mediarecorder.prepare();
            mediarecorder.start();
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.VISIBLE);
            lz = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mediarecorder.release();
            paths.remove(paths.size() - 1);
        } catch (IOException ex) {
            ex.printStackTrace();
            mediarecorder.release();
            paths.remove(paths.size() - 1);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Only the back camera is used, and the preview starts as soon as the texture exists.
        openCamera(Camera.CameraInfo.CAMERA_FACING_BACK, surfaceTexture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    /**
     * Clearing the field means a later openCamera starts from a fresh camera object.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }


    /**
     * Asks for a 1920x1080 preview turned 90 degrees and binds it to the texture. All three
     * settings sit inside the try, so an IOException skips whatever follows it there, but
     * startPreview still runs.
     */
    public void openCamera(int cameraType, SurfaceTexture surface) {
        camera = Camera.open(cameraType);
        Camera.Parameters params = camera.getParameters();

        try {
            params.setPreviewSize(1920, 1080);//16:9
            camera.setParameters(params);
            camera.setDisplayOrientation(90);
            camera.setPreviewTexture(surface);
        } catch (IOException e) {
        }
        // Important: Call startPreview() to start updating the preview
        // surface. Preview must be started before you can take a picture.
        camera.startPreview();
        textureview.setAlpha(1.0f);
    }

    private File getFile() {
        return new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    }

    /**
     * The name has one-second resolution, so two files created within the same second get the same
     * name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("'VIDEO'_yyyyMMdd_HHmmss");
        return sdf.format(date) + ".mp4";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("sdsssss", resultCode + "--");
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lz_sc:
                // When the handler stops recording at 15000 ms it leaves lz true, so the elapsed
                // test is what keeps tingzhi from running a second time. Cancelling passes no path
                // on, and segment files already written stay on storage.
                if (elapsed < 15000 && lz) {
                    handler.removeMessages(291);
                    tingzhi();
                }
                lz = false;
                finish();
                break;
            case R.id.lz_wc:
                if (elapsed < 15000 && lz) {
                    handler.removeMessages(291);
                    tingzhi();
                }

                // With more than one segment, they are joined into a new file whose path is sent
                // on. With exactly one, that segment's own file is used.
                int size = paths.size();
                Log.e("sssssssssssssssss", size + "====");
                String path;
                if (size > 1) {
                    File file = getFile();
                    path = file.getPath();
                    Mp4ParseUtil.appendMp4List(paths, path);
                } else {
                    path = paths.get(0);
                }
                Intent intent = new Intent(this, FaBuShiPinActivity.class);
                intent.putExtra("path", path);
                startActivity(intent);
                finish();
                break;
            case R.id.btn2:
                // No guard is needed here, because luzhi shows btn2 only once recording has
                // started and tingzhi hides it again.
                handler.removeMessages(291);
                tingzhi();
                lz = false;
                break;
            case R.id.btn1:
                // Starting is refused once the combined length has reached the cap, since elapsed
                // is never reset.
                if (elapsed >= 15000) {
                    App.toast.ToastMessageshort("视频已经录制到最大时长");
                    return;
                }
                luzhi(camera);

                // The first tick comes 100 ms after start, with elapsed carried over from earlier
                // segments.
                handler.sendEmptyMessageDelayed(291, 100);
                break;
        }
    }
}
