/*
 * Shows a list of replies as ping_lun_item rows and handles the like, reply and delete actions on
 * each one. onBindView reads one reply and fills its row: avatar, name, an optional verification
 * label, rich text with the chain of earlier comments appended, and the like count and state. It
 * also wires the row's buttons. A like goes to dianZan; on success it flips the reply's local like
 * state and rebinds every row. Reply opens a popup (window) whose send button posts through huifu,
 * and delete asks for confirmation before posting through delete. The list, leixing and listener
 * are set by the owner; huiPingLunListener.huipinglun() is called after a successful reply or
 * delete so the owner can reload.
 */
package xyz.jallaria.tuzi.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.activity.HuiFuActivity;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.base.BaseRecyAdapter;
import xyz.jallaria.tuzi.base.BaseViewHolder;
import xyz.jallaria.tuzi.bean.HuiFuBean;
import xyz.jallaria.tuzi.bean.PingLunBean;
import xyz.jallaria.tuzi.listener.SpanAtUserCallBack;
import xyz.jallaria.tuzi.model.UserModel;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.DialogUtils;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.view.EaseImageView;
import xyz.jallaria.tuzi.view.RichTextView;

public class HuiPingLunAdapter extends BaseRecyAdapter implements SpanAtUserCallBack {

    private HuiPingLunListener huiPingLunListener;
    /**
     * Read by getItemSize and onBindView; setList replaces the reference rather than copying
     * entries.
     */
    private List<HuiFuBean.InfoBean.HuilistBean> list = new ArrayList<>();
    /**
     * Pattern for counts above 10000: one digit after the point, so 12345 becomes "1.2".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * Holds the most recently opened reply popup; each window() call replaces it.
     */
    private PopupWindow popupWindow;
    /**
     * Sent as the "leixing" field of like requests; stays empty until setLeiXing is called.
     */
    private String leixing = "";

    public void setLeiXing(String leixing) {
        this.leixing = leixing;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the adapter after swapping
     * lists.
     */
    public void setList(List<HuiFuBean.InfoBean.HuilistBean> list) {
        this.list = list;
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new PingLunHolder(getView(parent, R.layout.ping_lun_item));
    }

    @Override
    public void onBindView(BaseViewHolder holder, int position) {
        final PingLunHolder pingLunHolder = (PingLunHolder) holder;
        final HuiFuBean.InfoBean.HuilistBean infoBean = list.get(position);
        GlideUtil.setImg(getContext(), infoBean.getImg(), pingLunHolder.pl_img);
        pingLunHolder.pl_img.setShapeType(1);
        pingLunHolder.pl_name.setText(infoBean.getName());
        String content = infoBean.getContent();

        // Only the value "1" shows the verification icon and the "organization·position" label;
        // any other value hides both, which also clears state left over from a recycled row.
        if (infoBean.getIs_renzheng().equals("1")) {
            pingLunHolder.wz_rezheng.setVisibility(View.VISIBLE);
            pingLunHolder.wz_zhi.setVisibility(View.VISIBLE);
            pingLunHolder.wz_zhi.setText(infoBean.getZuzhi() + "·" + infoBean.getZhiwei());
        } else {
            pingLunHolder.wz_rezheng.setVisibility(View.GONE);
            pingLunHolder.wz_zhi.setVisibility(View.GONE);
        }

        // Mentions are red, topics blue and links yellow; numbers and URLs are not given special
        // display.
        pingLunHolder.pl_content.setAtColor(Color.RED);
        pingLunHolder.pl_content.setTopicColor(Color.BLUE);
        pingLunHolder.pl_content.setLinkColor(Color.YELLOW);
        pingLunHolder.pl_content.setNeedNumberShow(false);
        pingLunHolder.pl_content.setNeedUrlShow(false);
        pingLunHolder.pl_content.setSpanAtUserCallBackListener(this);

        // Each earlier comment in the chain is appended to the text and its author is added to
        // nameList. For example, content "nice" plus one entry named A with text "ok" gives
        // "nice//@A ：ok", and nameList then holds A's name and uid so the view can mark that @A.
        List<HuiFuBean.InfoBean.HuilistBean.ShangjiPingBean> sjpList = infoBean.getShangji_ping();
        UserModel userModel;
        List<UserModel> nameList = new ArrayList<>();

        for (HuiFuBean.InfoBean.HuilistBean.ShangjiPingBean sp : sjpList) {
            userModel = new UserModel();
            userModel.setUser_name(sp.getName());
            userModel.setUser_id(sp.getUid());
            nameList.add(userModel);
            content += "//@" + sp.getName() + " ：" + sp.getPingjia();
        }

        Log.e("ssssssswwwwwwwwwwww", "" + content);
        // The text and the user list are passed together so the view can match @names to the users
        // in nameList.
        pingLunHolder.pl_content.setRichTextUser(content, nameList);
        // Counts of 0 or less show the placeholder "赞". Counts from 1 to 10000 show as digits, so
        // exactly 10000 stays "10000". Larger counts are divided by 10000 and formatted, e.g.
        // 25870 → 2.587 → "2.6万".
        int zs = infoBean.getZanshu();
        if (zs > 0) {
            if (zs > 10000) {
                pingLunHolder.pl_zan.setText(decimalFormat.format(zs / 10000.0) + "万");
            } else {
                pingLunHolder.pl_zan.setText(String.valueOf(zs));
            }
        } else {
            pingLunHolder.pl_zan.setText("赞");
        }

        // Liked ("1") uses the dzpt icon and orange text; any other value uses dzpf and dark grey.
        if (infoBean.getIs_zan().equals("1")) {
            pingLunHolder.pl_dz_img.setBackgroundResource(R.mipmap.dzpt);
            pingLunHolder.pl_zan.setTextColor(Color.parseColor("#E47602"));
        } else {
            pingLunHolder.pl_dz_img.setBackgroundResource(R.mipmap.dzpf);
            pingLunHolder.pl_zan.setTextColor(Color.parseColor("#333333"));
        }

        int hs = 0;
        if (hs > 0) {
            pingLunHolder.pl_btn_text.setVisibility(View.VISIBLE);
            pingLunHolder.pl_btn_text.setText(String.valueOf(hs) + "回复");
            pingLunHolder.pl_btn1.setVisibility(View.GONE);
            pingLunHolder.pl_btn_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), HuiFuActivity.class);
                    intent.putExtra("pId", infoBean.getId());
                    getContext().startActivity(intent);
                }
            });

        } else {
            pingLunHolder.pl_btn_text.setVisibility(View.GONE);
            pingLunHolder.pl_btn1.setVisibility(View.VISIBLE);

            // Opens the reply popup anchored to this row's reply button.
            pingLunHolder.pl_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    window(infoBean, pingLunHolder.pl_btn1);
                }
            });
        }
        pingLunHolder.pl_time.setText(infoBean.getTime());

        // Only "0" hides the delete button; every other value shows it.
        if (infoBean.getIs_xie().equals("0")) {
            pingLunHolder.pl_delete.setVisibility(View.GONE);
        } else {
            pingLunHolder.pl_delete.setVisibility(View.VISIBLE);
        }


        // The listener captures this row's bean, so dianZan changes that object directly and the
        // change shows after the rebind.
        pingLunHolder.pl_dz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dianZan(infoBean);
            }
        });

        // Confirming deletes this reply by its id; cancelling does nothing.
        pingLunHolder.pl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils dialogUtils = new DialogUtils(getContext()) {
                    @Override
                    public void setDetermine(String str) {
                        delete(infoBean.getId());
                    }

                    @Override
                    public void setCancel() {

                    }
                };
                dialogUtils.setTop("温馨提示");
                dialogUtils.setContent("确定要删除此条评论吗？");
            }
        });


    }

    @Override
    public int getItemSize() {
        return list.size();
    }

    @Override
    public void onClick(View view, UserModel userModel) {
        Log.e("ssssssssssssss", userModel.getUser_name() + userModel.getUser_id());
    }

    /**
     * Same like request as dianZan, but for a PingLunBean comment: on slay "1" it flips is_zan and
     * moves Zan_shu by one.
     */
    private void dz(final PingLunBean.InfoBean.PinglistBean infoBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "commentary_commentary");
            jsonObject.put("uid", App.share.getToggleString("id"));
            jsonObject.put("p_id", infoBean.getId());
            jsonObject.put("leixing", leixing);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(getContext(), jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    if (json.getString("slay").equals("1")) {
                        if (infoBean.getIs_zan().equals("1")) {
                            infoBean.setIs_zan("0");
                            infoBean.setZan_shu(infoBean.getZan_shu() - 1);
                        } else {
                            infoBean.setIs_zan("1");
                            infoBean.setZan_shu(infoBean.getZan_shu() + 1);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not the response parsed, so the list is always redrawn after
                    // a reply comes back.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void error(String error) {

            }
        });
    }

    /**
     * Field initializers run right after super(itemView) returns, so each view lookup happens
     * once, when the holder is created.
     */
    class PingLunHolder extends BaseViewHolder {
        EaseImageView pl_img = findViewById(R.id.pl_img);
        TextView pl_name = findViewById(R.id.pl_name);
        RichTextView pl_content = findViewById(R.id.pl_content);
        TextView pl_time = findViewById(R.id.pl_time);
        RelativeLayout pl_btn = findViewById(R.id.pl_btn);
        TextView pl_btn1 = findViewById(R.id.pl_btn1);
        TextView pl_btn_text = findViewById(R.id.pl_btn_text);
        TextView pl_zan = findViewById(R.id.pl_zan);
        ImageView pl_dz_img = findViewById(R.id.pl_dz_img);
        TextView pl_delete = findViewById(R.id.pl_delete);
        LinearLayout pl_dz_btn = findViewById(R.id.pl_dz_btn);
        ImageView wz_rezheng = (ImageView) findViewById(R.id.wz_rezheng);
        TextView wz_zhi = findViewById(R.id.wz_zhi);
        TextView pl_biao;

        public PingLunHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds a fresh popup each time, with a hint naming the reply's author. It is full width and
     * wraps its height, and is focusable so the EditText can take keyboard input.
     */
    private void window(final HuiFuBean.InfoBean.HuilistBean infoBean, View view) {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pinglun_pop, null);
        TextView textView = popView.findViewById(R.id.fabu_btn);
        final EditText fabu_edit = popView.findViewById(R.id.fabu_edit);
        fabu_edit.setHint("回复  " + infoBean.getName() + "：");
        popupWindow = new PopupWindow();
        popupWindow.setContentView(popView);//设置加载的视图
        popupWindow.setFocusable(true);//获取焦点
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shown at the bottom centre of the window that holds the anchor view.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text is sent as is, with no check for emptiness here.
                String edit = fabu_edit.getText().toString().trim();
                huifu(infoBean, edit, popupWindow);
            }
        });
    }

    /**
     * Posts a reply to the given comment id. The server's msg is shown as a toast in every parsed
     * response. Only slay "1" closes the popup and notifies the listener, if one is set; network
     * errors are ignored.
     */
    private void huifu(final HuiFuBean.InfoBean.HuilistBean infoBean, String content, final PopupWindow popupWindow) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "reply_to_comments");
            jsonObject.put("uid", App.share.getToggleString("id"));
            jsonObject.put("p_id", infoBean.getId());
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(getContext(), jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    App.toast.ToastMessageshort(json.getString("msg"));
                    if (json.getString("slay").equals("1")) {
                        popupWindow.dismiss();
                        if (huiPingLunListener != null) {
                            huiPingLunListener.huipinglun();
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
     * Sends a like-toggle request through animPost. On slay "1" it flips is_zan and moves zanshu
     * by one, e.g. is_zan "0", zanshu 5 → "1", 6. notifyDataSetChanged runs in finally, so every
     * row is rebound even when parsing fails.
     */
    private void dianZan(final HuiFuBean.InfoBean.HuilistBean infoBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "commentary_commentary");
            jsonObject.put("uid", App.share.getToggleString("id"));
            jsonObject.put("p_id", infoBean.getId());
            jsonObject.put("leixing", leixing);
            Log.e("sssssssssss", "" + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(getContext(), jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    App.toast.ToastMessageshort(json.getString("msg"));
                    if (json.getString("slay").equals("1")) {
                        if (infoBean.getIs_zan().equals("0")) {
                            infoBean.setIs_zan("1");
                            infoBean.setZanshu(infoBean.getZanshu() + 1);
                        } else {
                            infoBean.setIs_zan("0");
                            infoBean.setZanshu(infoBean.getZanshu() - 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void error(String error) {

            }
        });
    }

    /**
     * Sends the delete request for a reply with type "2". On slay "1" it calls huiPingLunListener
     * without a null check, so the listener must be set before a delete can succeed.
     */
    private void delete(String pId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "delete_reply_content");
            jsonObject.put("uid", App.share.getToggleString("id"));
            jsonObject.put("p_id", pId);
            jsonObject.put("type", "2");
            Log.e("ssssssssssssss", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(getContext(), jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("shanchu", success);
                try {
                    JSONObject json = new JSONObject(success);
                    if (json.getString("slay").equals("1")) {
                        Log.e("qqqqqqqqqqqqqqqqqqq", "22222222222222222222222");
                        Log.e("qqqqqqqqqqqqqqqqqqq", "=======================");
                        huiPingLunListener.huipinglun();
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
     * Lets the owner reload the replies after a successful reply or delete.
     */
    public interface HuiPingLunListener {
        void huipinglun();
    }

    public void setHuiPingLunListener(HuiPingLunListener huiPingLunListener) {
        this.huiPingLunListener = huiPingLunListener;
    }
}
