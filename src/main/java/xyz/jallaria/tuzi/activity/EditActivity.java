/*
 * Lets the user compose an article as an ordered list of text and image blocks, then publishes it
 * as HTML. Three child screens are all started with request code 291 and told apart by result
 * code: 291 sets the category name and id, 293 adds a text block, and 294 hands back picked image
 * paths. The first picked image is compressed off the main thread, written to tempFile and
 * uploaded, and the returned address becomes an image block. Submitting checks the category and
 * the title, wraps every block in a paragraph and posts the result with the user id and location.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.EditAdapter;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.EditBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.FileYaSuo;

public class EditActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout edit_btn1, edit_btn2;
    private RecyclerView edit_list;
    private EditAdapter adapter;
    private EditText biaoti;

    private TextView xuan;
    /**
     * The file is chosen once, when the activity object is built. Every image upload in this
     * screen writes to, and sends, this same file, overwriting the previous image.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted PNG is literal text, so names take the form PNG_ followed by date digits, an
        // underscore, time digits, then .png.
        SimpleDateFormat sdf = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
        return sdf.format(date) + ".png";
    }


    private String id = "";


    /**
     * Blocks in display order, shared with the adapter. Type 1 holds text, and getHtml treats
     * every other type as an image address.
     */
    private List<EditBean> list = new ArrayList<>();

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_edit);
        topView("文章编辑");
        top_right.setTextColor(Color.parseColor("#ffffff"));
        top_right.setText("提交");
        top_right.setVisibility(View.VISIBLE);
        top_right.setOnClickListener(this);
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        edit_btn1 = (LinearLayout) findViewById(R.id.edit_btn1);
        edit_btn2 = (LinearLayout) findViewById(R.id.edit_btn2);
        edit_list = (RecyclerView) findViewById(R.id.edit_list);
        biaoti = (EditText) findViewById(R.id.biaoti);
        xuan = (TextView) findViewById(R.id.xuan);
    }

    @Override
    public void setView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        edit_list.setLayoutManager(linearLayoutManager);
        adapter = new EditAdapter();
        adapter.setList(list);
        edit_list.setAdapter(adapter);

        edit_btn1.setOnClickListener(this);
        edit_btn2.setOnClickListener(this);
        xuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xuan:
                // All three launches share request code 291, and onActivityResult branches on the
                // result code each child returns.
                startActivityForResult(this, XuanFenLeiActivity.class, 291);
                break;
            case R.id.edit_btn1:
                startActivityForResult(this, EditTextActivity.class, 291);
                break;
            case R.id.edit_btn2:
                startActivityForResult(this, XuanActivity.class, 291);
                break;
            case R.id.top_right:
                // The category is checked before the title, so if both are missing only the
                // category prompt shows. id is filled only by a 291 result.
                if (!judeText(id)) {
                    TOASTS("请选择分类");
                    break;
                }
                String title = obatinText(biaoti);
                if (!judeText(title)) {
                    TOASTS("请输入标题");
                    break;
                }

                getHtml(title);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 291:
                switch (resultCode) {
                    case 291:
                        xuan.setText(data.getStringExtra("name"));
                        id = data.getStringExtra("fId");
                        break;
                    case 293:
                        // Result 293 carries a finished block, which is appended at the end so it
                        // shows below the existing ones.
                        EditBean bean = (EditBean) data.getSerializableExtra("bean");
                        list.add(bean);
                        adapter.notifyDataSetChanged();
                        break;
                    case 294:
                        List<String> imgList = (List<String>) data.getSerializableExtra("list");
                        // Only the first path is used, and an empty list adds nothing.
                        if (imgList.size() > 0) {
                            Log.e("dddddddddddd", "ssssssssssssssss" + imgList.get(0));
                            new CompressImg().execute(imgList.get(0));
                        }
                        break;
                }
                break;

        }

    }

    /**
     * Runs compress, save and upload as one step behind a progress indicator. The indicator is
     * shown in onPreExecute and dismissed either in onPostExecute on a save failure or later in
     * upload's callbacks.
     */
    class CompressImg extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            NetworkRequest.press(EditActivity.this);
        }

        @Override
        protected String doInBackground(String... strings) {
            FileYaSuo fileYaSuo = new FileYaSuo();
            // Decoding and compression both run here, off the UI thread.
            byte[] bytes = fileYaSuo.compressByQuality(getDiskBitmap(strings[0]), 204800L, false);
            // An empty string signals a saved file and null signals a failure, which onPostExecute
            // tests for.
            return getFile(bytes) ? "" : null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null) {
                NetworkRequest.dimssPress();
                TOASTS("图片保存失败");
                return;
            }
            upload();

        }
    }


    /**
     * Writes the bytes to tempFile, replacing its content. It returns false if opening or writing
     * throws, while a failure while closing is only logged and still returns true.
     */
    public boolean getFile(byte[] data) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(tempFile.getPath());
            if (!dir.exists() && dir.isDirectory()) {//判断文件目录是否存在
                dir.mkdirs();
            }
            fos = new FileOutputStream(tempFile);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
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
        return true;
    }


    /**
     * Returns null when the path does not exist or decoding throws. BitmapFactory can also return
     * null for a file it cannot decode.
     */
    private Bitmap getDiskBitmap(String pathString) {
        Bitmap bitmap = null;
        try {
            File file = new File(pathString);
            if (file.exists())
                bitmap = BitmapFactory.decodeFile(pathString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    private void upload() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "add_tupian");
            Log.e("aaaaaaaaaaaaaaa","" + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends tempFile, so the file must already hold the bytes written by getFile. The JSON
        // carries only the add_tupian action.
        NetworkRequest.uploadNoAmin(this, "aaa", tempFile, "png", jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("success", success);
                try {
                    JSONObject json = new JSONObject(success);
                    // A slay of "1" marks success. info holds a relative address that gets App.ip
                    // prefixed before it becomes a type 2 image block.
                    if (json.getString("slay").equals("1")) {
                        TOASTS(json.getString("msg"));
                        String url = json.getString("info");
                        EditBean bean = new EditBean();
                        bean.setType(2);
                        bean.setContent(App.ip + url);
                        list.add(bean);
                        adapter.notifyDataSetChanged();
                    } else {
                        TOASTS(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Dismisses the progress shown in CompressImg.onPreExecute whether or not the
                    // reply parses.
                    NetworkRequest.dimssPress();
                }
            }

            @Override
            public void error(String error) {
                // The error path also clears the progress indicator so it does not stay on screen.
                NetworkRequest.dimssPress();
            }
        });

    }

    private void getHtml(String title) {
        // For example, a text block Hi followed by an image block u gives <p>Hi</p><p><img
        // src="u"></p>. Text is inserted as-is, and an empty list gives an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        for (EditBean bean : list) {
            stringBuffer.append("<p>");
            if (bean.getType() == 1) {
                stringBuffer.append(bean.getContent());
            } else {
                stringBuffer.append("<img src=\"" + bean.getContent() + "\">");
            }
            stringBuffer.append("</p>");
        }
        request(stringBuffer.toString(),title);
        Log.e("ssssssssssssssssssssss", stringBuffer.toString());
    }

    private void request(String content, String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "publish_articles");
            // uid comes from stored user data under "id". lng and lat come from the location
            // values App holds when the request is built.
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("content", content);
            jsonObject.put("fenlei_id",id);
            jsonObject.put("lng", App.lontitude);
            jsonObject.put("lat", App.latitude);
            jsonObject.put("title",title);
            Log.e("sssssssssssssssss",""+jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {

            @Override
            public void success(String success) {
                Log.e("qqqqqqqqqqqqqqqqqqqq",success);
                try {
                    JSONObject json=new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    // The message is shown either way, but the screen closes only when slay is
                    // "1"; otherwise the draft stays open for another try.
                    if (json.getString("slay").equals("1")){
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("sssssssssssss",success);
            }

            @Override
            public void error(String error) {

            }
        });
    }
}
