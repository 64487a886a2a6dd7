/*
 * Lets the user fill in and submit an identity verification request: organisation, position, notes
 * and an optional proof picture, all prefilled from the RenZhengBean passed in under "bean". Two
 * text watchers keep the preview line equal to the organisation followed by the position. A proof
 * is picked through XuanActivity. The first returned path is shown, compressed on an AsyncTask,
 * written to external storage and uploaded, and the server's "info" string becomes url. Submitting
 * copies the fields and url back into the bean, posts it as JSON, and finishes with result 306
 * when "slay" is "1".
 */
package xyz.jallaria.tuzi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.RenZhengBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.FileYaSuo;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.view.EaseImageView;

/**
 * 身份验证
 */
public class ShenFenActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 单位组织
     */
    private AutoCompleteTextView sf_zuzhi;
    /**
     * 职位
     */
    private AutoCompleteTextView sf_zhiwei;
    /**
     * 附加信息
     */
    private EditText sf_buchong;
    private EaseImageView sf_head;
    /**
     * 用户名字
     */
    private TextView sf_name;
    /**
     * 认证信息
     */
    private TextView sf_renzheng;
    /**
     * 上传证明
     */
    private LinearLayout sf_zm_btn;
    /**
     * 证明图片
     */
    private ImageView sf_zhaopian;
    /**
     * 关闭图片
     */
    private ImageView sf_zhaopian_guanbi;
    /**
     * 图片
     */
    private RelativeLayout sf_zhaopian_view;
    /**
     * 申请提交
     */
    private TextView sf_btn;
    /**
     * Read from the intent in initView. setView uses it without a null check, and submitting
     * writes the edited values back into this same object.
     */
    private RenZhengBean bean;
    /**
     * Proof address sent on submit: prefilled from the bean, replaced by an upload reply, and
     * reset to empty when the picture is closed.
     */
    private String url = "";
    /**
     * Latest organisation and position text, cached so each watcher can rebuild the combined label
     * without reading the other field.
     */
    private String zuzhi = "";
    private String zhiwei = "";

    @Override
    protected void onCreate() {

        setContentView(R.layout.activity_shenfen);

        topView("提交审核");
    }

    @Override
    public void topView(String content) {
        super.topView(content);

        leftfinish();
    }

    @Override
    public void initView() {
        sf_zuzhi = (AutoCompleteTextView) findViewById(R.id.sf_zuzhi);
        sf_zhiwei = (AutoCompleteTextView) findViewById(R.id.sf_zhiwei);
        sf_buchong = (EditText) findViewById(R.id.sf_buchong);
        sf_head = (EaseImageView) findViewById(R.id.sf_head);
        sf_name = (TextView) findViewById(R.id.sf_name);
        sf_renzheng = (TextView) findViewById(R.id.sf_renzheng);
        sf_zm_btn = (LinearLayout) findViewById(R.id.sf_zm_btn);
        sf_zhaopian = (ImageView) findViewById(R.id.sf_zhaopian);
        sf_zhaopian_guanbi = (ImageView) findViewById(R.id.sf_zhaopian_guanbi);
        sf_btn = (TextView) findViewById(R.id.sf_btn);
        sf_zhaopian_view = (RelativeLayout) findViewById(R.id.sf_zhaopian_view);


        bean= (RenZhengBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    public void setView() {

        /**
         * 初始化界面
         */
        sf_head.setShapeType(1);
        // Head picture and name come from locally stored values, not from the bean.
        GlideUtil.head(ShenFenActivity.this,share.getToggleString("img"),sf_head);
        sf_name.setText(share.getToggleString("name"));



        /**
         * 动态改变
         */
        sf_zuzhi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This also fires for setText, so loading the bean below already fills the preview
                // line.
                zuzhi=s.toString();
                sf_renzheng.setText(zuzhi+zhiwei);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        /**
         * 动态改变
         */
        sf_zhiwei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                zhiwei=s.toString();
                sf_renzheng.setText(zuzhi+zhiwei);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });




        /**
         * 加载
         */
        sf_zuzhi.setText(bean.getZuzhi());
        sf_zhiwei.setText(bean.getZhiwei());
        sf_buchong.setText(bean.getBuchong());
        // An empty proof string means there is no picture yet. Otherwise the upload button is
        // hidden, the picture is shown, and url starts as the stored address, so resubmitting
        // without changes keeps it.
        if(!bean.getZhengming().equals("")){
            sf_zm_btn.setVisibility(View.GONE);
            sf_zhaopian_view.setVisibility(View.VISIBLE);
            GlideUtil.setImg2(ShenFenActivity.this,bean.getZhengming(),sf_zhaopian);
            url=bean.getZhengming();
        }
        sf_btn.setOnClickListener(this);
        sf_zm_btn.setOnClickListener(this);
        sf_zhaopian_guanbi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sf_zm_btn:

                // The "number" extra is set only around this launch and removed right after, so it
                // doesn't stay on the shared intent field.
                intent.putExtra("number","1");
                startActivityForResult(ShenFenActivity.this,XuanActivity.class,341);
                intent.removeExtra("number");
                break;
            case R.id.sf_zhaopian_guanbi:

                // Closing only swaps the views back and clears url; no request is sent.
                sf_zm_btn.setVisibility(View.VISIBLE);
                sf_zhaopian_view.setVisibility(View.GONE);
                url="";
                break;
            case R.id.sf_btn:



                String sf_zuzhi_t=obatinText(sf_zuzhi);
                String sf_zhiwei_t=obatinText(sf_zhiwei);
                String sf_buchong_t=obatinText(sf_buchong);


                // Organisation and position must pass judeText, but notes may be empty. break
                // leaves the switch without submitting.
                if (!judeText(sf_zuzhi_t)){

                    TOASTS("请输入单位组织");
                    break;
                }

                if (!judeText(sf_zhiwei_t)){

                    TOASTS("请输入职位称号");
                    break;
                }

                bean.setZuzhi(sf_zuzhi_t);
                bean.setZhiwei(sf_zhiwei_t);
                bean.setBuchong(sf_buchong_t);
                // url holds whatever was set last: empty after closing, the bean's value, or an
                // upload's "info".
                bean.setZhengming(url);
                request(gson.toJson(bean));

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 341 with result 294 is the picker returning; only the first path in the "list"
        // extra is used.
        if (requestCode==341&&resultCode==294){
            sf_zm_btn.setVisibility(View.GONE);
            sf_zhaopian_view.setVisibility(View.VISIBLE);
            List<String> list= (List<String>) data.getSerializableExtra("list");
            GlideUtil.sdcardImg(ShenFenActivity.this,new File(list.get(0)),sf_zhaopian);

            // Compression and the file write run off the main thread, while the picture is shown
            // at once from the original path.
            new CompressImg().execute(list.get(0));


        }
    }


    /**
     * 压缩图片
     */
    class CompressImg extends AsyncTask<String,Void,File>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress shown here is dismissed on every outcome: a failed write below and both
            // upload callbacks each call dimssPress.
            NetworkRequest.press(ShenFenActivity.this);
        }

        @Override
        protected File doInBackground(String... strings) {

            FileYaSuo fileYaSuo=new FileYaSuo();
            // Compresses the decoded bitmap with a target of 200 * 1024 = 204800 bytes.
            byte[] bytes=fileYaSuo.compressByQuality(getDiskBitmap(strings[0]),200 * 1024L,false);

            return getFile(bytes);
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // getFile returns null when writing fails; the picture is then taken off the form.
            if (file == null) {
                NetworkRequest.dimssPress();
                TOASTS("图片保存失败");
                onClick(sf_zhaopian_guanbi);
                return;
            }
            upLoad(file);
        }
    }
    /**
     * 将二进制数据写入图片文件
     */
    public File getFile(byte[] bfile) {

        BufferedOutputStream bos=null;
        FileOutputStream fos=null;
        // The name is the current time in milliseconds plus ".png", so two writes in the same
        // millisecond would share one file.
        File newfile=new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
        try {
            File dir  = new File(newfile.getPath());
            if(!dir.exists()&&dir.isDirectory()){
                dir.mkdirs();
            }

            fos=new FileOutputStream(newfile);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
            // Returning inside try still runs finally, so both streams get closed, and closing bos
            // flushes its buffer into the file.
            return newfile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(bos!=null){
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only when creating or writing the file threw; onPostExecute treats null as
        // failure.
        return null;
    }

    /**
     * 从sd卡中读取
     */
    private Bitmap getDiskBitmap(String pathString)
    {
        Bitmap bitmap = null;

        try{
            File file = new File(pathString);
            // A missing file, or a file BitmapFactory can't decode, yields null instead of
            // throwing.
            if(file.exists())
                bitmap = BitmapFactory.decodeFile(pathString);
        } catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取名字
     */
    private String getPhotoFileName() {

        return System.currentTimeMillis() + ".png";
    }


    /**
     * 上传证明图片
     */
    private void upLoad(File file) {
        JSONObject js = new JSONObject();
        try {
            // Only the "add_tupian" action goes as extra JSON. The file goes under the name "aaa"
            // with type "png".
            js.put("action", "add_tupian");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkRequest.uploadNoAmin(ShenFenActivity.this, "aaa", file, "png", js, new Request() {
            @Override
            public void success(String success) {


                Log.e("ssssssssssssssss", success);
                try {
                    JSONObject js = new JSONObject(success);
                    // The reply's "info" becomes the proof address. If parsing fails, url keeps
                    // its previous value, and the progress is dismissed either way.
                    url=js.getString("info");
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    NetworkRequest.dimssPress();
                }

            }

            @Override
            public void error(String error) {

                NetworkRequest.dimssPress();
                // The failed proof is taken off the form, which can then be picked again.
                TOASTS("网络开小差了哦");
                onClick(sf_zhaopian_guanbi);
            }
        });
    }


    /**
     * 提交
     */
    private void request(String json) {

        Log.e("ssssssssssssss",""+json);
        JSONObject js=null;
        try {
            // The bean is serialised by gson and then reparsed into the JSONObject that animPost
            // receives. If parsing failed, js would still be null here.
            js=new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(ShenFenActivity.this, js, new Request() {
            @Override
            public void success(String success) {

                try {
                    JSONObject js=new JSONObject(success);
                    String sus=js.getString("slay");
                    // Only "slay" equal to "1" finishes with 306. Any other reply, or an error,
                    // leaves the form open to submit again.
                    if (sus.equals("1")){

                        setResult(306);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(String error) {

            }
        });
    }


}
