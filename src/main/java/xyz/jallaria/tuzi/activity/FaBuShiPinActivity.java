/*
 * Plays the video whose path arrives in the intent and publishes it with a mood text. On tap,
 * CompressImg grabs a frame from the video, compresses it and writes it to tempFile off the main
 * thread. upLoadImg then uploads that image, and upLoad sends the video with the mood and the
 * returned image info. The progress display opens in onPreExecute and is closed wherever the chain
 * stops.
 */
package xyz.jallaria.tuzi.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.FileYaSuo;

public class FaBuShiPinActivity extends BaseActivity implements View.OnClickListener {
    private VideoView videoView;
    private TextView sp_fabu,sp_xinqing;
    /**
     * Set in initVideoPath; the same file is played, sampled for the frame and uploaded.
     */
    File file = null;
    /**
     * The name is fixed when the activity is constructed, to the second, so repeated publishes on
     * one instance overwrite the same file.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_fabushipin);
    }

    @Override
    public void initView() {
        videoView = (VideoView) findViewById(R.id.fabushipin);
        sp_fabu = (TextView) findViewById(R.id.sp_fabu);
        sp_xinqing =  (TextView) findViewById(R.id.sp_xinqing);
    }

    @Override
    public void setView() {
        initVideoPath();
        sp_fabu.setOnClickListener(this);

    }

    private void initVideoPath() {
        // The starting intent must carry a "path" extra; new File with a null path throws
        // NullPointerException.
        file = new File(getIntent().getStringExtra("path"));
        videoView.setVideoPath(file.getPath());
        videoView.start();

    }

    /**
     * 上传视频及心情到服务器
     * @param img 上传截图后返回的图片信息
     */
    private void upLoad(String img){

        // The mood is taken from the sp_xinqing view at publish time.
        String xq = obatinText(sp_xinqing);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","pai_vedio_add");
            jsonObject.put("uid",share.getToggleString("id"));
            jsonObject.put("xinqing",xq);
            jsonObject.put("img",img);
            Log.e("sssssssssss",""+jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The video file itself is uploaded with type "mp4", and the JSON fields go along with it.
        NetworkRequest.uploadNoAmin(this, "aaa", file, "mp4",jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("ssssssssssssss","1111111111111111");
                Log.e("ssssssssssssss",success);
                try {
                    JSONObject json = new JSONObject(success);
                    // The reply's "slay" is not read here; the screen closes whenever the reply
                    // parses and has a "msg".
                    TOASTS(json.getString("msg"));
                    NetworkRequest.dimssPress();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a reply that does not parse, only the progress display closes and the
                    // screen stays open.
                    NetworkRequest.dimssPress();
                }

            }

            @Override
            public void error(String error) {
                NetworkRequest.dimssPress();
            }
        });

    }

    /**
     * 上传视频截图到服务器
     */
    public void upLoadImg(){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","add_tupian");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uploads the frame written by getFile, with type "png".
        NetworkRequest.uploadNoAmin(this, "aaa", tempFile, "png",jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("ssssssssssss0000000000",success);
                try {
                    JSONObject json = new JSONObject(success);
                    // Only a "slay" of "1" moves on to the video upload, and the progress display
                    // stays open for it.
                    if (json.getString("slay").equals("1")){

                        upLoad(json.getString("info"));


                    }else {
                        // A refused upload shows the server's message and stops the chain.
                        TOASTS(json.getString("msg"));

                        NetworkRequest.dimssPress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    NetworkRequest.dimssPress();
                }
            }
            @Override
            public void error(String error) {
                NetworkRequest.dimssPress();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sp_fabu:
                // No arguments are passed; doInBackground ignores its parameters.
                new CompressImg().execute();

                break;

        }
    }

    class CompressImg extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            NetworkRequest.press(FaBuShiPinActivity.this);
        }

        @Override
        protected String doInBackground(String... strings) {
            FileYaSuo fileYaSuo = new FileYaSuo();

                // getFile's boolean is turned into "" for success or null for failure, which
                // onPostExecute checks.
                return getFile(fileYaSuo.compressByQuality(getImg(),200L * 1024,false)) ? "" : null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Writing the frame failed, so no upload is attempted.
            if (s == null) {
                NetworkRequest.dimssPress();
                TOASTS("图片保存失败");
                return;
            }
            // Runs on the main thread after the frame is saved.
            upLoadImg();
        }

    }

    private Bitmap getImg() {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(file.getPath());
        // With no timestamp given, a representative frame is chosen.
        Bitmap frame = media.getFrameAtTime();
        try {
            // The returned frame is still usable after the retriever is released.
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return frame;
    }

    /**
     * 用当前时间给取得的图片命名
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted PNG is literal text, so names look like PNG_ followed by the date and the
        // time to the second.
        SimpleDateFormat sdf = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
        return sdf.format(date) + ".png";
    }

    /**
     * 压缩后的字节数据写入文件
     * @param bfile 压缩后的字节数据
     */
    public boolean getFile(byte[] bfile) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            // 创建文件夹
            File dir = new File(tempFile.getPath());
            if (!dir.exists() && dir.isDirectory()) {
                dir.mkdirs();
            }
            // 写文件
            fos = new FileOutputStream(tempFile);
            // The file is written through a buffered stream over fos.
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still closes the streams before false is returned.
            return false;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Reached only when the write threw nothing.
        return true;
    }

}
