/*
 * Lets the user pick up to imgSize pictures into a grid and write rich text, then publishes them
 * in three chained steps. The list field feeds the grid. It holds the picked files followed by at
 * most one null, which the adapter shows as the add cell. On publish, CompressImg writes a
 * compressed PNG copy of each picture to external storage and collects the copies in lists. upLoad
 * then sends all the copies in one request, and request posts the text together with the image
 * info the server returned. The publish button stays disabled until a step fails or the final post
 * answers.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.EditTwAdapter;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.model.TopicModel;
import xyz.jallaria.tuzi.model.UserModel;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.FileYaSuo;
import xyz.jallaria.tuzi.view.RichEditText;

public class EditTwActivity extends BaseActivity implements EditTwAdapter.OnItemListener, View.OnClickListener {
    private RichEditText richEditText;
    private List<UserModel> nameList = new ArrayList<>();
    private List<TopicModel> topicList = new ArrayList<>();
    private GridView edit_grid;
    private EditTwAdapter adapter;//绑定数据的adapter
    /**
     * Cap on real pictures; the trailing null is kept only while fewer than this many are in list.
     */
    private int imgSize = 6;//最大可以选择的图片数量
    /**
     * Invariant kept by onItemListener and onActivityResult: files first, and a single null only
     * in the last slot.
     */
    private List<File> list = new ArrayList<>();//图片文件集合（绑定数据）
    /**
     * Filled in compression order by getFile; cleared when a publish starts, so a second tap on
     * publish uploads only the files of that run.
     */
    private List<File> lists = new ArrayList<>();//压缩后的图片文件集合（上传的时候用的压缩的图片）
    private TextView tw_fb,tw_quxiao;
    /**
     * 用当前时间给取得的图片命名
     */
    private String getPhotoFileName() {
        // The count of files already written keeps two names of the same millisecond apart.
        return System.currentTimeMillis() + "_" + lists.size() + ".png";
    }
    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_edittw);
    }

    @Override
    public void initView() {
        richEditText = (RichEditText) findViewById(R.id.edit_text);
        edit_grid = (GridView) findViewById(R.id.edit_grid);
        tw_fb = (TextView) findViewById(R.id.tw_fb);
        tw_quxiao = (TextView) findViewById(R.id.tw_quxiao);
        // The two model lists are handed to the editor here; nothing in this class adds to them.
        richEditText.setModelList(nameList,
                topicList);

    }

    @Override
    public void setView() {
        //默认添加一个空
        list.add(null);
        adapter = new EditTwAdapter(this, list);
        edit_grid.setAdapter(adapter);
        adapter.setOnItemListener(this);
        tw_fb.setOnClickListener(this);
        tw_quxiao.setOnClickListener(this);
    }

    /**
     * 图片的点击事件
     * @param type 点击的位置 type=-1 就是添加按钮
     */
    @Override
    public void onItemListener(int type) {
        // type -1 is the add cell and -2 is ignored; any other value is taken as the index of the
        // picture to delete.
        switch (type){
            case -1:
                //添加按钮
                int size = list.size();
                // A null last slot means there is room left. Example: two pictures plus the null
                // give size 3, so count = 6 - 3 + 1 = 4 more may be picked.
                if (list.get(size-1) == null){//判断末尾位置是否已经为空，为空这添加选择图片
                    int count = imgSize - size + 1;
                    intent.putExtra("number",String.valueOf(count));
                    // Request code 292 is matched in onActivityResult, together with result code
                    // 294.
                    startActivityForResult(this,XuanActivity.class,292);
                }
                break;
            case -2:
                break;
            default:    //图片的删除点击事件
                // The int overload removes by index, not by object.
                list.remove(type);
                //判断是否需要添加一个空在
                if (list.get(list.size()-1) != null){
                    // If the grid was full (six files and no null), deleting one leaves a file in
                    // the last slot, so the add cell is restored here.
                    list.add(null);
                }
                adapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * 回调（{@link #onItemListener} 选择图片的返回数据）
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request or result codes, such as a cancelled picker, leave the grid unchanged. On
        // a match, data must carry a serialized "list" of path strings.
        if (requestCode == 292&&resultCode == 294){
            // 去掉末尾的添加占位
            if (list.get(list.size()-1) == null)
            list.remove(list.size()-1);
            List<String> lst = (List<String>) data.getSerializableExtra("list");
            Log.e("sssssssssss",""+lst);
            // The null was removed first so new files follow the old ones. Example: two files plus
            // null, then four paths returned, gives six files and no placeholder is added back.
            for (String f : lst){
                list.add(new File(f));
            }
            if (list.size()<imgSize)
            list.add(null);
            // Refreshes the grid after the list has been changed above.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 发布图文
     * @param img 上传图片后返回的图片信息
     */
    private void request(String img) {
        String neirong = obatinText(richEditText);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "publish_pictures_and_texts");
            // The user id is read from the shared store under key "id".
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("neirong", neirong);
            // img is the "info" string from the upload reply, passed through unchanged.
            jsonObject.put("img",img);
            Log.e("ssssssssssssss",jsonObject+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    // Only a "slay" of "1" closes the screen; otherwise the text stays so the user
                    // can publish again.
                    if (json.getString("slay").equals("1")){
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // The finally block runs even when the reply is not valid JSON, so the button
                    // and the progress display are always restored.
                    tw_fb.setEnabled(true);
                    NetworkRequest.dimssPress();
                }

            }

            @Override
            public void error(String error) {
                tw_fb.setEnabled(true);
                NetworkRequest.dimssPress();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tw_quxiao:
                finish();
                break;
            case R.id.tw_fb:
                int size = list.size();
                // Index 0 is null only when no picture is picked, because the placeholder can only
                // sit at the end.
                if (list.get(0) != null) {
                    // 末尾的添加占位不参与压缩
                    if (list.get(size - 1) == null) {
                        // Excludes the placeholder. Example: three files plus null gives size 4,
                        // so 3 paths are built.
                        size-= 1;
                    }

                    String[] paths = new String[size];
                    for (int i = 0; i < size; i++) {
                        paths[i] = list.get(i).getPath();
                        Log.e("ssssssssssssss", list.get(i).getPath());
                    }
                    Log.e("changdushuzu--dj", "" + paths.length);
                    // Compression runs off the main thread; upLoad starts only after it finishes.
                    new CompressImg().execute(paths);
                }else {
                    TOASTS("最少选择一张图片");
                }
                break;

        }
    }


    /**
     * 压缩后的字节数据写入文件
     * @param bfile 压缩后的字节数据
     */
    public void getFile(byte[] bfile) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        // The name holds the time in milliseconds plus the count of copies already written, so
        // copies in one run get distinct names.
        File file  = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
        try {
            // 创建文件夹
            File dir = new File(file.getPath());
            if (!dir.exists() && dir.isDirectory()) {
                dir.mkdirs();
            }
            // 写文件
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
            // A file is added only after its bytes are written, so a failed write leaves lists one
            // short, which doInBackground checks.
            lists.add(file);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream first flushes its bytes into fos before fos itself is
            // closed.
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
    }

    /**
     * 从文件读取图片
     * @param path 图片文件的地址
     * @return 返回Bitmap，文件不存在时为null
     */
    private Bitmap getDiskBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                // decodeFile returns null if the bytes cannot be decoded as an image.
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 异步方法，防止压缩图片的繁琐操作阻塞主线程引发界面卡顿
     */
    class CompressImg extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress display. Each way the publish chain can end calls
            // NetworkRequest.dimssPress.
            NetworkRequest.press(EditTwActivity.this);
            // Disabling the button blocks a second publish while this run is active.
            tw_fb.setEnabled(false);
            // Each run uploads only the copies it writes itself.
            lists.clear();
        }

        @Override
        protected String doInBackground(String... paths) {
            FileYaSuo fileYaSuo = new FileYaSuo();
            Log.e("changdushuzu--ys",""+paths.length);
            // Pictures are compressed one at a time on the background thread, and getFile appends
            // each copy to lists in path order.
            for (int i = 0;i < paths.length;i++) {
                // 按质量压缩图片
                getFile(fileYaSuo.compressByQuality(getDiskBitmap(paths[i]),200L * 1024,false));
            }

            // A copy that could not be written leaves lists short of the pictures.
            return lists.size() == paths.length ? "" : null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("changdushuzu--sc",""+lists.size());
            // A null result means fewer copies were written than pictures were picked, so nothing
            // is uploaded.
            if (s == null) {
                TOASTS("图片保存失败");
                tw_fb.setEnabled(true);
                NetworkRequest.dimssPress();
                return;
            }
            // Runs on the main thread once every copy has been written.
            upLoad();
        }

    }

    /**
     * 上传压缩后的图片，成功后发布图文
     */
    private void upLoad(){
        for (File file : lists) {
            Log.e("changdushuzu--",file.getPath() + "==========");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The upload request carries only the action; the files go in as the list argument.
            jsonObject.put("action","add_tupian");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All the copies of this run go up in a single request.
        NetworkRequest.uploads(this, "aaaaa", lists,jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("ssssssssssssssssss",success);
                try {
                    JSONObject json = new JSONObject(success);
                    // On success, progress stays shown and the button stays disabled; request
                    // restores both when the post answers.
                    if (json.getString("slay").equals("1")) {

                        String img = json.getString("info");
                        request(img);


                    }else {

                        // The upload was refused, so the publish chain stops here and the button
                        // is re-enabled.
                        tw_fb.setEnabled(true);
                        NetworkRequest.dimssPress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON, or lacks a key, ends the chain the same way.
                    tw_fb.setEnabled(true);
                    NetworkRequest.dimssPress();
                }
            }

            @Override
            public void error(String error) {
                // A network error ends the chain the same way.
                tw_fb.setEnabled(true);
                NetworkRequest.dimssPress();
            }
        });
    }
}
