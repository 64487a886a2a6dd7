/*
 * Lets the user edit their profile: avatar, nickname, bio, sex, birthday and region. setView fills
 * the rows from values kept in share, and each row's click opens either a full-screen PopupWindow
 * (name, bio, sex, birthday) or another activity for a result (avatar picker, region picker).
 * Popups and results only change the on-screen text, except the avatar, which is uploaded at once.
 * The 保存 button then reads every row's text, posts it as an edituser request, and writes the
 * values back into share only when the reply's slay is "1". The fields sy and sj carry state
 * between a popup and its listeners.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.view.EaseImageView;

public class GeRenXinXiActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Each *_btn row pairs with the TextView of the same name below; those TextViews hold the
     * working copy of the profile that update() later sends.
     */
    private LinearLayout geren_head_btn, geren_name_btn, geren_jianjie_btn, geren_xingbie_btn, geren_shengri_btn, geren_diqu_btn;
    private EaseImageView geren_head;
    private TextView geren_name, geren_jianjie, geren_xingbie, geren_shengri, geren_diqu;
    //弹出自定义
    private PopupWindow popupWindow;
    /**
     * Views of the text-input popup; window() rebinds them on every call, so they always point at
     * the latest popup.
     */
    private View geren_finish;
    private TextView geren_title, geren_sheng, geren_zhan, geren_quxiao, geren_queding;
    private AutoCompleteTextView geren_edit, geren_edit10;
    /**
     * Character budget of the open text popup: 10 for the nickname, 30 for the bio. It is also the
     * mode flag, since the confirm button treats sy == 10 as nickname mode.
     */
    private int sy = 0;

    private LinearLayout gr_sex, gr_sr;
    /**
     * Epoch milliseconds of the birthday shown in the date popup; set when the popup opens, reset
     * by getDate's side effect on each calendar change, and read by the OK button.
     */
    private long sj = 0;

    /**
     * Parses the date strings built in datePop, which is why a " 00:00:00" suffix is added before
     * each getDate call.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Month, day and weekday shown in the header after a calendar pick; E is rendered in the
     * device's default locale.
     */
    SimpleDateFormat format = new SimpleDateFormat("MM月dd日E");
    /**
     * The only "-" in this pattern sits between year and month, so split("-") in datePop yields
     * exactly two parts.
     */
    SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM月dd日E");

    /**
     * Form written into the birthday row, and so sent as riqi and stored as shengri.
     */
    SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_gerenxinxi);
        topView("编辑资料");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        // The right title button becomes the save action; its clicks reach onClick as
        // R.id.top_right.
        top_right.setVisibility(View.VISIBLE);
        top_right.setText("保存");
        top_right.setTextColor(Color.parseColor("#ffffff"));
        top_right.setOnClickListener(this);
        leftfinish();
    }

    @Override
    public void initView() {
        geren_head_btn = (LinearLayout) findViewById(R.id.geren_head_btn);
        geren_head = (EaseImageView) findViewById(R.id.geren_head);

        geren_name_btn = (LinearLayout) findViewById(R.id.geren_name_btn);
        geren_name = (TextView) findViewById(R.id.geren_name);

        geren_jianjie_btn = (LinearLayout) findViewById(R.id.geren_jianjie_btn);
        geren_jianjie = (TextView) findViewById(R.id.geren_jianjie);

        geren_xingbie_btn = (LinearLayout) findViewById(R.id.geren_xingbie_btn);
        geren_xingbie = (TextView) findViewById(R.id.geren_xingbie);

        geren_shengri_btn = (LinearLayout) findViewById(R.id.geren_shengri_btn);
        geren_shengri = (TextView) findViewById(R.id.geren_shengri);

        geren_diqu_btn = (LinearLayout) findViewById(R.id.geren_diqu_btn);
        geren_diqu = (TextView) findViewById(R.id.geren_diqu);

        gr_sex = findViewById(R.id.gr_sex);
        gr_sr = findViewById(R.id.gr_sr);
    }


    @Override
    public void setView() {
        // Values come from share; GlideUtil loads the stored image address into the avatar view.
        GlideUtil.head(this, share.getToggleString("img"), geren_head);
        geren_head.setShapeType(1);
        geren_name.setText(share.getToggleString("nickname"));
        geren_jianjie.setText(share.getToggleString("jianjie"));
        // Stored sex "0" shows 男 and any other value shows 女; update() writes the same encoding
        // back.
        if (share.getToggleString("sex").equals("0")) {
            geren_xingbie.setText("男");
        } else {
            geren_xingbie.setText("女");
        }
        geren_shengri.setText(share.getToggleString("shengri"));
        geren_diqu.setText(share.getToggleString("diqu"));
        // Listeners are attached only after the rows already hold their stored values.
        setClick();
    }

    private void setClick() {
        geren_head_btn.setOnClickListener(this);
        geren_name_btn.setOnClickListener(this);
        geren_jianjie_btn.setOnClickListener(this);
        geren_xingbie_btn.setOnClickListener(this);
        geren_shengri_btn.setOnClickListener(this);
        geren_diqu_btn.setOnClickListener(this);
        gr_sex.setOnClickListener(this);
        gr_sr.setOnClickListener(this);
    }

    /**
     * Level 21 is required because sex_pop tints its radio buttons with setButtonTintList.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.geren_head_btn:
                // intent here is the inherited field, because the local Intent in the region case
                // is only in scope from its declaration onward. The extra is removed right after
                // launch so later launches through the same field don't carry it.
                intent.putExtra("number", "1");
                startActivityForResult(this, XuanActivity.class, 341);
                intent.removeExtra("number");
                break;
            case R.id.geren_name_btn:
                window(0);
                break;
            case R.id.geren_jianjie_btn:
                window(1);
                break;
            case R.id.gr_sex:
                sex_pop();
                break;
            case R.id.gr_sr:
                datePop();
                break;
            case R.id.geren_diqu_btn:
                // A fresh Intent is built here instead of using the shared field; DiQuActivity
                // answers with result code 343 and the chosen name.
                Intent intent = new Intent(this, DiQuActivity.class);
                intent.putExtra("name", "地区选择");
                intent.putExtra("id", "0");
                startActivityForResult(intent, 343);
                break;
            case R.id.top_right:
                update();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 341 is the avatar picker; only result code 294 carries a selection, under "list" as a
        // serializable list of file paths.
        if (requestCode == 341) {
            if (resultCode == 294) {
                List<String> list = (List<String>) data.getSerializableExtra("list");
                Log.e("ssssssssssss", list + "");
                // Only the first path is uploaded, so the list must hold at least one entry.
                uploadHead(new File(list.get(0)));
            }
        } else if (requestCode == 343 && resultCode == 343) {
            // The region changes only on screen here; it is persisted by update().
            geren_diqu.setText(data.getStringExtra("name"));
        }
    }

    /**
     * Shows the full-screen text popup: type 0 edits the nickname with a 10-character budget, any
     * other type edits the bio with 30. Each call inflates a new view tree and PopupWindow and
     * rebinds the fields above to them. The activity is the TextWatcher for both inputs, and sy
     * tells the confirm button which row to update.
     */
    private void window(int type) {
        View popView = LayoutInflater.from(this).inflate(R.layout.geren_pop, null);
        geren_finish = popView.findViewById(R.id.geren_finish);
        geren_title = (TextView) popView.findViewById(R.id.geren_title);
        geren_edit = (AutoCompleteTextView) popView.findViewById(R.id.geren_edit);
        geren_edit10 = (AutoCompleteTextView) popView.findViewById(R.id.geren_edit10);
        geren_sheng = (TextView) popView.findViewById(R.id.geren_sheng);
        geren_zhan = (TextView) popView.findViewById(R.id.geren_zhan);
        geren_quxiao = (TextView) popView.findViewById(R.id.geren_quxiao);
        geren_queding = (TextView) popView.findViewById(R.id.geren_queding);
        geren_edit.addTextChangedListener(this);
        geren_edit10.addTextChangedListener(this);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(popView);
        popupWindow.setFocusable(true);
        if (type == 0) {
            sy = 10;
            geren_edit10.setVisibility(View.VISIBLE);
            geren_edit.setVisibility(View.GONE);
            geren_title.setText("请输入用户名");
            // The freshly inflated field is empty, so sy stays 10 and the counter starts at "10";
            // confirm relies on sy being exactly 10 in this mode.
            sy = sy - geren_edit10.getText().toString().length();
            geren_sheng.setText(String.valueOf(sy));
        } else {
            // Besides the budget, 30 keeps sy unequal to 10, so confirm writes to the bio row.
            sy = 30;
            geren_edit10.setVisibility(View.GONE);
            geren_edit.setVisibility(View.VISIBLE);
            geren_title.setText("请输入介绍");
        }
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // geren_name_btn only supplies the window to attach to; with MATCH_PARENT width and height
        // the popup covers the screen.
        popupWindow.showAtLocation(geren_name_btn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        geren_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        //确定按钮
        geren_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the row text changes here; nothing is sent to the server until 保存 is
                // tapped.
                if (sy == 10) {
                    geren_name.setText(geren_edit10.getText().toString());
                } else {
                    geren_jianjie.setText(geren_edit.getText().toString());
                }
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //输入前的监听

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Both inputs share this watcher, though only the visible one is edited. The count uses
        // the trimmed text: with sy 30, "abc  " gives "剩余27字".
        String conetent = charSequence.toString().trim();
        geren_sheng.setText("剩余" + (sy - conetent.length()) + "字");
        Log.e("ssssssssssss", (sy) + "------------------");

    }

    @Override
    public void afterTextChanged(Editable editable) {
        //输入后的监听
    }

    /**
     * Uploads the picked image with the touxiang action and the stored user id. When the reply's
     * slay is "1", its touxiang address replaces "img" in share and the avatar reloads from it;
     * other replies and errors leave the old avatar in place.
     */
    private void uploadHead(File file) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "touxiang");
            jsonObject.put("uid", share.getToggleString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.upload(this, "aaa", file, "png", jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("ssssssssssssss", success);
                try {
                    JSONObject json = new JSONObject(success);
                    if (json.getString("slay").equals("1")) {
                        share.setToggleString("img", json.getString("touxiang"));
                        GlideUtil.head(GeRenXinXiActivity.this, share.getToggleString("img"), geren_head);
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

    /**
     * Sends every row's current text as one edituser request. Sex goes out as the display text 男
     * or 女, while share keeps it as "0" or "1". The reply's msg is toasted before slay is checked,
     * and share is written only when slay is "1", so a rejected save keeps the stored values
     * unchanged while the screen still shows the edits.
     */
    private void update() {
        String name = obatinText(geren_name);
        String jian = obatinText(geren_jianjie);
        String sex = obatinText(geren_xingbie);
        String sr = obatinText(geren_shengri);
        String dq = obatinText(geren_diqu);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "edituser");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("nickname", name);
            jsonObject.put("address", dq);
            jsonObject.put("sex", sex);
            jsonObject.put("geqian", jian);
            jsonObject.put("riqi", sr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    if (json.getString("slay").equals("1")) {
                        // The nickname is stored under both "name" and "nickname"; setView reads
                        // "nickname".
                        share.setToggleString("name", name);
                        share.setToggleString("jianjie", jian);
                        share.setToggleString("shengri", sr);
                        share.setToggleString("diqu", dq);
                        share.setToggleString("nickname", name);
                        // Maps back to the stored encoding: 男 becomes "0", anything else "1".
                        if (sex.equals("男")) {
                            share.setToggleString("sex", "0");
                        } else {
                            share.setToggleString("sex", "1");
                        }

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

    /**
     * Shows a two-choice sex popup. The current row text preselects an option, with anything other
     * than 男 counting as 女. Tapping an option restyles both options, sets the row text and closes
     * the popup; sex_dimss closes it without a change.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void sex_pop() {
        //选择性别
        PopupWindow sexPopupWindow = new PopupWindow();
        View v = LayoutInflater.from(this).inflate(R.layout.sex_pop, null);
        LinearLayout sex_nan_btn = v.findViewById(R.id.sex_nan_btn);
        TextView sex_nan = v.findViewById(R.id.sex_nan);
        RadioButton sex_nan_radio = v.findViewById(R.id.sex_nan_radio);

        LinearLayout sex_nv_btn = v.findViewById(R.id.sex_nv_btn);
        TextView sex_nv = v.findViewById(R.id.sex_nv);
        RadioButton sex_nv_radio = v.findViewById(R.id.sex_nv_radio);
        TextView sex_dimss = v.findViewById(R.id.sex_dimss);

        sexPopupWindow = new PopupWindow();
        sexPopupWindow.setContentView(v);
        sexPopupWindow.setFocusable(true);
        sexPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        sexPopupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        sexPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        sexPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sexPopupWindow.showAtLocation(geren_name_btn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The copy is needed because sexPopupWindow is reassigned, and anonymous classes can only
        // capture effectively final locals.
        PopupWindow finalSexPopupWindow = sexPopupWindow;
        sex_nan_btn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                sex_nan.setTextColor(Color.parseColor("#268ED6"));
                sex_nv.setTextColor(Color.parseColor("#999999"));
                sex_nan_radio.setButtonTintList(getResources().getColorStateList(R.color.sex_color));
                sex_nv_radio.setButtonTintList(getResources().getColorStateList(R.color.c999));
                sex_nan_radio.setChecked(true);
                sex_nv_radio.setChecked(false);
                geren_xingbie.setText("男");
                finalSexPopupWindow.dismiss();

            }
        });
        sex_nv_btn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                sex_nan.setTextColor(Color.parseColor("#999999"));
                sex_nv.setTextColor(Color.parseColor("#268ED6"));
                sex_nan_radio.setButtonTintList(getResources().getColorStateList(R.color.c999));
                sex_nv_radio.setButtonTintList(getResources().getColorStateList(R.color.sex_color));
                sex_nv_radio.setChecked(true);
                sex_nan_radio.setChecked(false);
                geren_xingbie.setText("女");
                finalSexPopupWindow.dismiss();
            }
        });
        // Preselects from the row text using the same styling as the two listeners above.
        if (geren_xingbie.getText().toString().equals("男")) {
            sex_nan.setTextColor(Color.parseColor("#268ED6"));
            sex_nv.setTextColor(Color.parseColor("#999999"));
            sex_nan_radio.setButtonTintList(getResources().getColorStateList(R.color.sex_color));
            sex_nv_radio.setButtonTintList(getResources().getColorStateList(R.color.c999));
            sex_nan_radio.setChecked(true);
            sex_nv_radio.setChecked(false);
        } else {
            sex_nan.setTextColor(Color.parseColor("#999999"));
            sex_nv.setTextColor(Color.parseColor("#268ED6"));
            sex_nan_radio.setButtonTintList(getResources().getColorStateList(R.color.c999));
            sex_nv_radio.setButtonTintList(getResources().getColorStateList(R.color.sex_color));
            sex_nv_radio.setChecked(true);
            sex_nan_radio.setChecked(false);
        }
        sex_dimss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalSexPopupWindow.dismiss();

            }
        });
    }

    /**
     * Shows a calendar popup for the birthday. sj starts at the row's date, or at the current time
     * when judeText rejects the row text, and each calendar change recomputes sj through getDate.
     * The OK button writes sj to the row as yyyy-MM-dd; date_dimess closes the popup without a
     * change.
     */
    private void datePop() {
        //选择生日
        PopupWindow popupWindow = new PopupWindow();
        View v = LayoutInflater.from(this).inflate(R.layout.date_pop, null);
        CalendarView gr_rq_kj = v.findViewById(R.id.gr_rq_kj);
        TextView year = v.findViewById(R.id.year);
        TextView date = v.findViewById(R.id.date);
        TextView date_dimess = v.findViewById(R.id.date_dimess);
        TextView date_ok = v.findViewById(R.id.date_ok);

        String rq = obatinText(geren_shengri);
        if (judeText(rq)) {
            // The suffix makes the row text match simpleDateFormat, e.g. "1999-01-07" becomes
            // "1999-01-07 00:00:00".
            rq = rq + " 00:00:00";
            sj = getDate(rq);
            gr_rq_kj.setDate(sj);
        } else {
            sj = System.currentTimeMillis();
        }
        // E.g. 2000-05-03 formats as "2000-05月03日" plus the weekday, which splits into "2000" for
        // year and "05月03日" with the weekday for date.
        String[] yue = format2.format(sj).split("-");
        year.setText(yue[0]);
        date.setText(yue[1]);

        // This local shadows the popupWindow field, so the text popup's reference is left alone;
        // it is reassigned, hence finalPopupWindow below.
        popupWindow = new PopupWindow();
        popupWindow.setContentView(v);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(geren_name_btn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        gr_rq_kj.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView calendarView, int selectedYear, int month, int dayOfMonth) {
                Log.e("wwwwwwwwwww", selectedYear + "===" + month + "=====" + dayOfMonth);
                /**
                 * CalendarView第三个参数是月份，这个月份和我们习惯的正常月份相差1，
                 * 例如我们平时说10月，CalendarView月份内部是9；
                 * 所以显示的日期时候，需要把月份值+1；
                 */
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(String.valueOf(selectedYear));
                stringBuffer.append("-");
                // Zero-padding gives the yyyy-MM-dd form, e.g. year 1999, month 0, day 7 becomes
                // "1999-01-07".
                if (month + 1 < 10) {
                    stringBuffer.append("0" + (month + 1));
                } else {
                    stringBuffer.append(month + 1);
                }
                stringBuffer.append("-");
                if (dayOfMonth < 10) {
                    stringBuffer.append("0" + dayOfMonth);
                } else {
                    stringBuffer.append(dayOfMonth);
                }
                String time = stringBuffer.toString();
                time = time + " 00:00:00";
                year.setText(String.valueOf(selectedYear));
                // getDate also stores the parsed time in sj, and that is how the pick reaches the
                // OK button.
                date.setText(format.format(getDate(time)));
                Log.e("wwwwwwwwwwwwwww", format.format(getDate(time)));
            }
        });

        PopupWindow finalPopupWindow = popupWindow;
        date_dimess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalPopupWindow.dismiss();
            }
        });
//确定
        date_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("sssssssssssss", sj + "");
                // Writes sj as yyyy-MM-dd; if the last parse failed, sj is 0 and the date of epoch
                // millisecond 0 is written.
                geren_shengri.setText(format3.format(sj));
                finalPopupWindow.dismiss();
            }
        });

    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string to epoch milliseconds in the default time zone and
     * also stores the result in sj. A string that fails to parse gives 0 instead of an exception,
     * and sj becomes 0 as well.
     */
    private long getDate(String date) {

        long timeL = 0;
        try {
            timeL = simpleDateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sj = timeL;
        return timeL;
    }

}
