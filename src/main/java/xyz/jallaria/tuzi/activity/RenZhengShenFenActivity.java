/*
 * Collects a user's real name, ID number, industry and two ID photos, then hands them on for
 * submission. On start, request() asks the server for earlier data and fills the form and the
 * photo slots from it. Picking a photo for either slot starts CompressImg, which shrinks the image
 * and saves it to the cache dir in the background, then calls upLoad, whose callback stores the
 * returned URL in scUrl or sfUrl. The submit button checks every field and both URLs before
 * passing a RenZhengBean to ShenFenActivity, and a 306 result from there closes this screen with
 * the same result.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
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

public class RenZhengShenFenActivity extends BaseActivity implements View.OnClickListener {

    private CardView shouochi_btn;
    private RelativeLayout rezheng_view;
    private ImageView renzheng_img;
    private ImageView renzheng_img_exit;
    private LinearLayout renzhen_jia;
    private CardView shen_btn;
    private RelativeLayout renzhengshen_view;
    private ImageView renzhengshen_img;
    private ImageView renzhengshen_img_exit;
    private LinearLayout renzhengshen_jia;
    private TextView rz_btn;
    /**
     * sc is read whenever a CompressImg is built, to pick its slot. A handheld pick or a prefilled
     * handheld photo sets it true, and a front pick or the end of a handheld upload sets it false.
     * zm is set in step with the front slot.
     */
    private boolean sc = false;
    private boolean zm = false;
    private LinearLayout shouchi_hangye;
    /**
     * Holds the industry id, not its label; the label goes to rz_hangye. It is empty until
     * HangYeActivity returns or request() fills it, and submit checks it with judeText.
     */
    private String hangYe = "";
    private EditText rz_id;
    private EditText rz_name;
    private TextView rz_hangye;
    /**
     * Server URLs of the two uploaded photos; an empty string means the slot has no uploaded
     * photo, which is what the submit checks test. They stay empty while a pick is still being
     * compressed or uploaded, so a submit during that time is refused.
     */
    private String scUrl = "";
    private String sfUrl = "";
    /**
     * Set only from the server reply in request() and passed to the bean unchanged; they stay
     * empty when there is no earlier data.
     */
    private String zuzhi = "";
    private String zhiwei = "";
    private String buchong = "";
    private String zhengming = "";

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_renzhengshenfen);
        topView("认证");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        shouochi_btn = findViewById(R.id.shouochi_btn);
        rezheng_view = findViewById(R.id.rezheng_view);
        renzheng_img = findViewById(R.id.renzheng_img);
        renzheng_img_exit = findViewById(R.id.renzheng_img_exit);
        renzhen_jia = findViewById(R.id.renzhen_jia);
        shen_btn = findViewById(R.id.shen_btn);
        renzhengshen_view = findViewById(R.id.renzhengshen_view);
        renzhengshen_img = findViewById(R.id.renzhengshen_img);
        renzhengshen_img_exit = findViewById(R.id.renzhengshen_img_exit);
        renzhengshen_jia = findViewById(R.id.renzhengshen_jia);
        rz_btn = findViewById(R.id.rz_btn);
        shouchi_hangye = findViewById(R.id.shouchi_hangye);
        rz_id = findViewById(R.id.rz_id);
        rz_name = findViewById(R.id.rz_name);
        rz_hangye = findViewById(R.id.rz_hangye);

    }

    @Override
    public void setView() {
        // request() runs before the listeners are set, but its reply arrives later through a
        // callback that writes to the views, so the views bound in initView must already exist
        // here.
        request();
        shouochi_btn.setOnClickListener(this);
        renzheng_img_exit.setOnClickListener(this);
        shen_btn.setOnClickListener(this);
        renzhengshen_img_exit.setOnClickListener(this);
        rz_btn.setOnClickListener(this);
        shouchi_hangye.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shouochi_btn:
                // The extra is put on the shared intent field for this launch only and removed
                // right after, so later launches from the same intent do not carry it. Request
                // code 341 routes the chosen image to the handheld slot in onActivityResult; 342
                // below does the same for the front slot.
                intent.putExtra("number", "1");
                startActivityForResult(this, XuanActivity.class, 341);
                intent.removeExtra("number");
                break;
            // Clearing a slot shows the add placeholder again, hides the preview, enables the pick
            // button and drops the stored URL, so submit will ask for a new photo. CompressImg and
            // upLoad call this case directly to undo a failed pick.
            case R.id.renzheng_img_exit:
                renzhen_jia.setVisibility(View.VISIBLE);
                rezheng_view.setVisibility(View.GONE);
                shouochi_btn.setEnabled(true);
                scUrl = "";
                break;
            case R.id.shen_btn:
                intent.putExtra("number", "1");
                startActivityForResult(this, XuanActivity.class, 342);
                intent.removeExtra("number");
                break;
            case R.id.renzhengshen_img_exit:
                renzhengshen_jia.setVisibility(View.VISIBLE);
                renzhengshen_view.setVisibility(View.GONE);
                shen_btn.setEnabled(true);
                sfUrl = "";
                break;
            // Checks run in a fixed order (name, ID number, handheld photo, front photo,
            // industry), and the first that fails shows its toast and stops; e.g. a filled name
            // with an empty ID number reports only the ID number.
            case R.id.rz_btn:
                String name = obatinText(rz_name);
                if (!judeText(name)) {
                    TOASTS("请输入真实姓名");
                    break;
                }
                String pid = obatinText(rz_id);
                if (!judeText(pid)) {
                    TOASTS("请输入身份证号");
                    break;
                }

                if (scUrl.equals("")) {
                    TOASTS("手持身份证未上传");
                    break;
                }

                if (sfUrl.equals("")) {
                    TOASTS("身份证正面未上传");
                    break;
                }
                if (!judeText(hangYe)) {
                    TOASTS("请选择行业");
                    break;
                }
                // The uid is the stored value under "id"; zuzhi, zhiwei, buchong and zhengming are
                // sent as request() loaded them, or empty.
                RenZhengBean renZhengBean = new RenZhengBean();
                renZhengBean.setAction("card_authentication");
                renZhengBean.setUid(share.getToggleString("id"));
                renZhengBean.setName(name);
                renZhengBean.setPid(pid);
                renZhengBean.setShouchi_img(scUrl);
                renZhengBean.setZheng_img(sfUrl);
                renZhengBean.setIndustry(hangYe);
                renZhengBean.setZuzhi(zuzhi);
                renZhengBean.setZhiwei(zhiwei);
                renZhengBean.setBuchong(buchong);
                renZhengBean.setZhengming(zhengming);
                intent.putExtra("bean", renZhengBean);
                // ShenFenActivity receives the bean, and when it returns result 306,
                // onActivityResult passes 306 on to this screen's caller and finishes.
                startActivityForResult(this, ShenFenActivity.class, 306);
                intent.removeExtra("bean");
                break;
            // HangYeActivity answers with result code 290, handled in onActivityResult.
            case R.id.shouchi_hangye:
                startActivityForResult(this, HangYeActivity.class, 290);
                break;
        }
    }

    /**
     * Turns a picked image path into a compressed cache file off the main thread, then hands it to
     * upLoad for its slot. Only strings[0] is used. Each pick needs a new instance, because the
     * slot is read from sc at construction.
     */
    class CompressImg extends AsyncTask<String, Void, File> {
        // The slot is taken when the pick is handled: true for the handheld photo, false for the
        // front photo.
        private final boolean shouchi = sc;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress shown here stays up through the upload and is dismissed by
            // onPostExecute on failure or by the upload callbacks.
            NetworkRequest.press(RenZhengShenFenActivity.this);
        }

        @Override
        protected File doInBackground(String... strings) {
            FileYaSuo fileYaSuo = new FileYaSuo();
            // Decodes the image at the path, compresses it with a limit of 200 * 1024 = 204800,
            // and writes the bytes through getFile, which returns null if the write throws.
            return getFile(fileYaSuo.compressByQuality(getDiskBitmap(strings[0]), 200 * 1024, false));
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // Runs on the main thread, so the upload callbacks may write scUrl and sfUrl without
            // extra locking. A failed write passes a null file here, and the photo is taken off
            // its slot.
            if (file == null) {
                NetworkRequest.dimssPress();
                TOASTS("图片保存失败");
                onClick(shouchi ? renzheng_img_exit : renzhengshen_img_exit);
                return;
            }
            upLoad(file, shouchi);
        }
    }

    /**
     * Only the listed request and result pairs act; any other result code, such as a cancelled
     * pick, leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 341) {
            if (resultCode == 294) {
                // The picker returns a serializable list of paths under "list"; only the first
                // entry is shown and uploaded. The preview loads from the original file, while the
                // compressed copy is made separately.
                List<String> imgList = (List<String>) data.getSerializableExtra("list");
                Log.e("ssssssssssss", imgList + "");
                // The slot shows as filled and its button is disabled before the upload finishes,
                // so the same slot cannot be picked again until its exit button clears it.
                renzhen_jia.setVisibility(View.GONE);
                rezheng_view.setVisibility(View.VISIBLE);
                shouochi_btn.setEnabled(false);
                sc = true;
                GlideUtil.sdcardImg(this, new File(imgList.get(0)), renzheng_img);
                // sc was set true just above, so this CompressImg captures the handheld slot.
                new CompressImg().execute(imgList.get(0));
            }
        } else if (requestCode == 342) {
            if (resultCode == 294) {
                List<String> imgList = (List<String>) data.getSerializableExtra("list");
                Log.e("ssssssssssss", imgList + "");
                renzhengshen_jia.setVisibility(View.GONE);
                renzhengshen_view.setVisibility(View.VISIBLE);
                shen_btn.setEnabled(false);
                zm = true;
                // Cleared so that the upload started for this pick is recorded as the front photo,
                // while one already in flight for the handheld photo keeps its own slot.
                sc = false;
                GlideUtil.sdcardImg(this, new File(imgList.get(0)), renzhengshen_img);
                new CompressImg().execute(imgList.get(0));
            }
        } else if (requestCode == 290) {
            // HangYeActivity returns the industry id under "id", kept for the request, and the
            // display name under "name", shown in the text view.
            if (resultCode == 290) {
                hangYe = data.getStringExtra("id");
                rz_hangye.setText(data.getStringExtra("name"));
            }
        } else if (requestCode == 306) {
            if (resultCode == 306) {
                setResult(306);
                finish();
            }
        }
    }

    /**
     * Names the cache file after the current time in milliseconds; e.g. a time of 1000 ms gives
     * "1000.png".
     */
    private String getPhotoFileName() {

        return System.currentTimeMillis() + ".png";
    }

    /**
     * Writes the bytes to a new file in the app cache dir and returns it, or null if any step
     * throws. Both streams are closed in finally whether or not the write succeeded, and close
     * errors are only logged.
     */
    public File getFile(byte[] bfile) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = new File(getCacheDir(), getPhotoFileName());

        try {
            File dir = new File(file.getPath());
            if (!dir.exists() && dir.isDirectory()) {// 判断文件目录是否存在
                dir.mkdirs();
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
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
        return file;

    }

    /**
     * Returns null when the path does not exist or decoding throws, and BitmapFactory.decodeFile
     * itself returns null for data it cannot decode.
     */
    private Bitmap getDiskBitmap(String pathString) {
        Bitmap bitmap = null;
        try {
            File file = new File(pathString);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Sends the compressed file with action add_tupian and routes the returned URL by the shouchi
     * value captured at the pick, not by the current sc, so a later pick cannot redirect an
     * earlier upload. Both callbacks dismiss the progress and delete the cache file.
     */
    private void upLoad(final File file, final boolean shouchi) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "add_tupian");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.uploadNoAmin(this, "aaa", file, "png", jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("ssssssssssssssss", sc + "====" + success);
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    // The reply must be JSON with the URL under "info". If parsing fails, no URL
                    // is stored, so the slot keeps its preview but submit still reports the photo
                    // as not uploaded until it is cleared and picked again.
                    String url = jsonObject.getString("info");
                    // The slot taken at the pick decides the destination: true means the handheld
                    // photo, false means the front photo.
                    if (shouchi) {
                        scUrl = url;
                    } else {
                        sfUrl = url;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    NetworkRequest.dimssPress();
                    if (file != null) {
                        file.delete();
                    }
                    // Resets the flag of the slot that was just filled, using the same slot as the
                    // routing above so both agree on it.
                    if (shouchi) {
                        sc = false;
                    } else {
                        zm = false;
                    }
                }

            }

            @Override
            public void error(String error) {
                NetworkRequest.dimssPress();
                if (file != null) {
                    file.delete();
                }
                // The failed photo is taken off its slot, which can then be picked again.
                TOASTS("网络开小差了哦");
                onClick(shouchi ? renzheng_img_exit : renzhengshen_img_exit);
                if (shouchi) {
                    sc = false;
                } else {
                    zm = false;
                }
            }
        });
    }

    /**
     * Asks for earlier verification data with action renzheng_info, the stored "id" as uid and
     * type "1". The error callback is empty, so a failed request leaves the form blank with no
     * message.
     */
    private void request() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "renzheng_info");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("sssssssssssssssssssss", success);
                try {
                    JSONObject json = new JSONObject(success);
                    // Data is applied only when "slay" is "1". Each getString throws JSONException
                    // when its key is missing, which skips every step after it; e.g. a reply
                    // without "zuzhi" still fills the name, photos and industry id but leaves
                    // zuzhi, zhiwei, buchong and zhengming empty.
                    if (json.getString("slay").equals("1")) {
                        JSONObject info = json.getJSONObject("info");
                        String name = info.getString("name");
                        String pid = info.getString("pid");
                        String hangye = info.getString("hangye");
                        String hanyeid = info.getString("hangye_id");
                        String shouchi = info.getString("shouchi_img");
                        String zheng_img = info.getString("zheng_img");
                        rz_name.setText(name);
                        rz_id.setText(pid);
                        rz_hangye.setText(hangye);
                        // A non-empty stored URL fills the slot as if it had been uploaded: the
                        // preview loads from the URL, the pick button is disabled and scUrl is
                        // set, so submit accepts it without a new upload.
                        if (!shouchi.equals("")) {
                            Log.e("sssssssssssssssssssss", "====================");
                            renzhen_jia.setVisibility(View.GONE);
                            rezheng_view.setVisibility(View.VISIBLE);
                            shouochi_btn.setEnabled(false);
                            sc = true;
                            GlideUtil.setImg2(RenZhengShenFenActivity.this, shouchi, renzheng_img);
                            scUrl = shouchi;
                        }
                        if (!zheng_img.equals("")) {
                            Log.e("sssssssssssssssssssss", "----------------------");
                            renzhengshen_jia.setVisibility(View.GONE);
                            renzhengshen_view.setVisibility(View.VISIBLE);
                            shen_btn.setEnabled(false);
                            zm = true;
                            GlideUtil.setImg2(RenZhengShenFenActivity.this, zheng_img, renzhengshen_img);
                            sfUrl = zheng_img;
                        }
                        // The industry id is set even when empty, in which case submit asks for an
                        // industry.
                        hangYe = hanyeid;
                        zuzhi=info.getString("zuzhi");
                        zhiwei=info.getString("zhiwei");
                        buchong=info.getString("buchong");
                        zhengming=info.getString("zhengming");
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
