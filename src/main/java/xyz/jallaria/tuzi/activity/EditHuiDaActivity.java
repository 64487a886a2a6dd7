/*
 * Lets a user write an answer, attach up to six pictures and post it. Picked files sit in list,
 * which keeps one null placeholder at its end while fewer than six are held; EditTwAdapter shows
 * that list in the grid and reports taps to onItemListener, and the picker's result arrives in
 * onActivityResult. With no pictures, publishing posts the text at once with an empty img.
 * Otherwise CompressImg writes a compressed copy of each picture into lists, upLoad sends those
 * copies, and request posts the returned info together with the w_id and prend_id the launching
 * intent carried.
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

public class EditHuiDaActivity extends BaseActivity implements EditTwAdapter.OnItemListener, View.OnClickListener {
    private RichEditText richEditText;
    /**
     * Both lists start empty and are only handed to richEditText in initView; nothing in this
     * class adds to them.
     */
    private List<UserModel> nameList = new ArrayList<UserModel>();
    private List<TopicModel> topicList = new ArrayList<TopicModel>();
    private GridView edit_grid;
    private EditTwAdapter adapter;
    private TextView tw_fb, tw_quxiao;

    /**
     * lists.size() grows by one for each copy getFile writes, so copies made in the same
     * millisecond still get different names: the third copy of a run written at time T is named
     * T_2.png.
     */
    private String getPhotoFileName() {
        return System.currentTimeMillis() + "_" + lists.size() + ".png";
    }


    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_edittw);
    }

    /**
     * Upper bound on attached pictures; the add cell stays in list only while fewer files than
     * this are held.
     */
    private int imgSize = 6;
    /**
     * Picked picture files in display order, plus at most one null entry, always last, that serves
     * as the add cell; setView puts in the first null.
     */
    private List<File> list = new ArrayList<>();
    /**
     * Compressed copies written by getFile during the current CompressImg run, in the same order
     * as the source pictures; upLoad sends exactly these.
     */
    private List<File> lists = new ArrayList<>();

    @Override
    public void initView() {
        richEditText = (RichEditText) findViewById(R.id.edit_text);
        edit_grid = (GridView) findViewById(R.id.edit_grid);
        tw_fb = (TextView) findViewById(R.id.tw_fb);
        tw_quxiao = (TextView) findViewById(R.id.tw_quxiao);
        richEditText.setModelList(nameList, topicList);
        richEditText.setHint("请输入想要回答的内容！");
    }

    @Override
    public void setView() {
        // The grid opens with only the add cell.
        list.add(null);
        // Uses edit_grid, tw_fb and tw_quxiao found in initView, so initView must already have
        // run.
        adapter = new EditTwAdapter(this, list);
        edit_grid.setAdapter(adapter);
        adapter.setOnItemListener(this);
        tw_fb.setOnClickListener(this);
        tw_quxiao.setOnClickListener(this);
    }

    @Override
    public void onItemListener(int type) {
        // -1 is a tap on the add cell, -2 does nothing, and any other value is the index of a
        // picture to remove.
        switch (type) {
            case -1:
                int size = list.size();
                // The picker opens only while the placeholder is present; the free slots are
                // imgSize minus the files held, e.g. two pictures plus placeholder gives size 3
                // and 6 - 3 + 1 = 4, sent as the string extra "number".
                if (list.get(size - 1) == null) {
                    //可以添加图片
                    int count = imgSize - size + 1;
                    intent.putExtra("number", String.valueOf(count));
                    startActivityForResult(this, XuanActivity.class, 292);
                }
                break;
            case -2:
                break;
            default:
                // Removing one picture from a full list of six leaves five files and no
                // placeholder, so one is appended; if a placeholder was already there it stays
                // last and nothing is added.
                list.remove(type);
                if (list.get(list.size() - 1) != null) {
                    list.add(null);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 292 matches the request code used to open XuanActivity and 294 is the only result code
        // handled; any other result leaves list unchanged.
        if (requestCode == 292 && resultCode == 294) {
            // The placeholder is dropped first so that new paths follow the existing pictures
            // instead of landing after the add cell.
            if (list.get(list.size() - 1) == null) {
                list.remove(list.size() - 1);
            }
            // The "list" extra is read as a list of file paths, each appended as a File in the
            // picker's order.
            List<String> lst = (List<String>) data.getSerializableExtra("list");
            Log.e("sssssssssss", lst + "");
            for (String i : lst) {
                list.add(new File(i));
            }
            // Re-adds the add cell only below the limit: [a, b, null] plus four picks becomes six
            // files and gets no placeholder, while one pick makes three files and gets it back.
            if (list.size() < imgSize) {
                list.add(null);
            }
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Last step of publishing: img is "" when no pictures were attached, or the info string upLoad
     * got back from the server.
     */
    private void request(String img) {
        String neirong = obatinText(richEditText);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "wenda");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("neirong", neirong);
            jsonObject.put("img", img);
            // Both ids are passed through unchanged from the launching intent's string extras.
            jsonObject.put("w_id", getIntent().getStringExtra("w_id"));
            jsonObject.put("prend_id", getIntent().getStringExtra("prend_id"));
            Log.e("ssssssssssssss", jsonObject + "");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    // The msg of every parsed reply is toasted, but the screen closes only when
                    // slay is "1"; otherwise the user can edit and publish again.
                    if (json.getString("slay").equals("1")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Because this sits in finally, it also runs when the reply is not JSON or
                    // lacks msg or slay, so a reply never leaves the button disabled.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tw_fb:
                // Text made only of whitespace counts as empty and stops publishing here.
                if (richEditText.getText().toString().trim().equals("")){
                    TOASTS("请输入想问的问题！");
                }else {
                    int size = list.size();
                    // Since null can only be the last entry, a non-null first entry means at least
                    // one picture is attached.
                    if (list.get(0) != null) {
                        // skip the trailing "add image" placeholder
                        if (list.get(size - 1) == null) {
                            size = size - 1;
                        }
                        // e.g. [a, b, null] gives size 2 and fs holds the paths of a and b; a full
                        // list of six with no placeholder keeps all six.
                        String[] fs = new String[size];
                        for (int i = 0; i < fs.length; i++) {
                            fs[i] = list.get(i).getPath();
                            Log.e("ssssssssssssss", list.get(i).getPath());
                        }
                        Log.e("changdushuzu--dj", fs.length + "");
                        // Decoding, compressing and writing happen off the main thread; upload and
                        // posting continue from onPostExecute.
                        new CompressImg().execute(fs);
                    } else {
                        // With no pictures the answer is posted at once, skipping compression and
                        // upload.
                        request("");
                    }
                }

                break;
            case R.id.tw_quxiao:
                finish();
                break;
        }

    }


    /**
     * Runs on CompressImg's worker thread; saves one compressed picture in the external storage
     * root and records it in lists.
     */
    public void getFile(byte[] data) {
        // The name comes from the current time in milliseconds and the count of files written.
        File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File dir = new File(tempFile.getPath());
            if (!dir.exists() && dir.isDirectory()) {
                dir.mkdirs();
            }
            fos = new FileOutputStream(tempFile);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
            // Reached only when the write did not throw, so a failed write leaves lists one short,
            // which doInBackground then detects.
            lists.add(tempFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * so view and toast calls stay in the first and last.
     */
    class CompressImg extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            NetworkRequest.press(EditHuiDaActivity.this);
            tw_fb.setEnabled(false);
            // Each run uploads only the copies it writes itself.
            lists.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            FileYaSuo fileYaSuo = new FileYaSuo();
            Log.e("changdushuzu--ys", strings.length + "");
            for (int i = 0; i < strings.length; i++) {
                // Each source path is decoded, passed to FileYaSuo.compressByQuality with 200 *
                // 1024 as its size argument, and the returned bytes are handed to getFile.
                getFile(fileYaSuo.compressByQuality(getDiskBitmap(strings[i]), 200 * 1024, false));
            }
            // A copy that could not be written leaves lists short of the pictures.
            return lists.size() == strings.length ? "" : null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("changdushuzu--sc", lists.size() + "");
            // A null result means a copy is missing, so upload is skipped and the button and
            // NetworkRequest.press are reset here.
            if (s == null) {
                TOASTS("图片保存失败");
                tw_fb.setEnabled(true);
                NetworkRequest.dimssPress();
                return;
            }
            upLoad();
        }
    }

    /**
     * Returns null when the path does not exist or BitmapFactory cannot decode it; exceptions are
     * printed, not thrown.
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
     * Sends every file in lists in one call with action add_tupian; a reply whose slay is "1"
     * passes its info on to request, while any other reply, an unparsable reply or a network error
     * resets the button and the press indicator.
     */
    private void upLoad() {
        for (File file : lists) {
            Log.e("changdushuzu--", file.getPath() + "==========");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "add_tupian");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        NetworkRequest.uploads(this, "aaaaa", lists, jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("ssssssssssssssssss", success);
                try {
                    JSONObject json = new JSONObject(success);
                    if (json.getString("slay").equals("1")) {
                        String img = json.getString("info");
                        request(img);
                    } else {
                        tw_fb.setEnabled(true);
                        NetworkRequest.dimssPress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
}
