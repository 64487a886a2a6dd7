/*
 * Shows a list of comments in a RecyclerView and handles the actions on each row: liking,
 * replying, opening the reply thread and deleting. onBindView fills a PingLunHolder from the entry
 * at that position and attaches click handlers. Those handlers call dz, window (which then calls
 * huifu) or delete, and each sends a JSON POST through NetworkRequest. The like and reply handlers
 * change the bound entry in place and then call notifyDataSetChanged. A successful delete only
 * calls the registered HuiPingLunListener. The leixing value set by setLeiXing goes into the like
 * request and into the extras for HuiFuActivity.
 */
package xyz.jallaria.tuzi.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import xyz.jallaria.tuzi.bean.PingLunBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.DialogUtils;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.view.EaseImageView;
import xyz.jallaria.tuzi.view.RichTextView;

public class PingLunAdapter extends BaseRecyAdapter {

    private List<PingLunBean.InfoBean.PinglistBean> list = new ArrayList<>();
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    private PopupWindow popupWindow;
    /**
     * Starts as an empty string until setLeiXing is called, so like requests and reply-thread
     * launches made before then send "" as leixing.
     */
    private String leixing = "";

    public void setLeiXing(String leixing) {
        this.leixing = leixing;
    }

    /**
     * Swaps in the caller's list by reference and does not refresh the view, so the caller must
     * notify the adapter after setting it.
     */
    public void setList(List<PingLunBean.InfoBean.PinglistBean> list) {
        this.list = list;
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new PingLunHolder(getView(parent, R.layout.ping_lun_item));
    }

    @Override
    public void onBindView(BaseViewHolder holder, int position) {
        PingLunHolder pingLunHolder = (PingLunHolder) holder;
        // The lambdas below capture this entry, so later changes made in the callbacks (like
        // state, reply count) land on the object the list holds.
        PingLunBean.InfoBean.PinglistBean infoBean = list.get(position);
        GlideUtil.setImg(getContext(), infoBean.getImg(), pingLunHolder.pl_img);
        pingLunHolder.pl_img.setShapeType(1);
        pingLunHolder.pl_name.setText(infoBean.getName());
        pingLunHolder.pl_content.setText(infoBean.getContent());
        // Holders are recycled, so both branches set visibility explicitly; otherwise a verified
        // row's badge would show on a reused unverified row.
        if (infoBean.getIs_renzheng().equals("1")) {
            pingLunHolder.wz_rezheng.setVisibility(View.VISIBLE);
            pingLunHolder.wz_zhi.setVisibility(View.VISIBLE);
            pingLunHolder.wz_zhi.setText(infoBean.getZuzhi()+"·"+infoBean.getZhiwei());
        } else {
            pingLunHolder.wz_rezheng.setVisibility(View.GONE);
            pingLunHolder.wz_zhi.setVisibility(View.GONE);
        }
        int zs = infoBean.getZan_shu();
        //点赞数，超过一万时以“万”为单位显示
        if (zs > 0) {
            // Above 10000 the count is shown in units of ten thousand with one decimal, e.g. 12345
            // becomes 1.2345 and is formatted as "1.2万". Exactly 10000 falls into the else branch
            // and shows "10000".
            if (zs > 10000) {
                pingLunHolder.pl_zan.setText(decimalFormat.format(zs / 10000.0) + "万");
            } else {
                pingLunHolder.pl_zan.setText(String.valueOf(zs));
            }
        } else {
            pingLunHolder.pl_zan.setText("赞");
        }
        if (infoBean.getIs_zan().equals("1")) {
            pingLunHolder.pl_dz_img.setBackgroundResource(R.mipmap.dzpt);
            pingLunHolder.pl_zan.setTextColor(Color.parseColor("#E47602"));
        } else {
            pingLunHolder.pl_dz_img.setBackgroundResource(R.mipmap.dzpf);
            pingLunHolder.pl_zan.setTextColor(Color.parseColor("#333333"));
        }
        int hs = infoBean.getHuishu();
        // A row with replies shows the reply count, which opens the full thread. A row with none
        // shows the reply button instead, which opens the inline reply popup. Once huifu raises
        // the count above zero, the next bind switches the row to the count.
        if (hs > 0) {
            pingLunHolder.pl_btn_text.setVisibility(View.VISIBLE);
            pingLunHolder.pl_btn_text.setText(String.valueOf(hs) + "回复");
            pingLunHolder.pl_btn1.setVisibility(View.GONE);
            pingLunHolder.pl_btn_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), HuiFuActivity.class);
                    // HuiFuActivity receives this comment's id and the adapter's leixing under
                    // these extra keys.
                    intent.putExtra("pId", infoBean.getId());
                    intent.putExtra("leixing", leixing);
                    getContext().startActivity(intent);
                }
            });
        } else {
            pingLunHolder.pl_btn_text.setVisibility(View.GONE);
            pingLunHolder.pl_btn1.setVisibility(View.VISIBLE);
            pingLunHolder.pl_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    window(infoBean, pingLunHolder.pl_btn1);
                }
            });
        }
        pingLunHolder.pl_time.setText(infoBean.getTime());

        // Only "0" hides delete, so any other value, not just "1", shows the delete action.
        if (infoBean.getIs_fa().equals("0")) {
            pingLunHolder.pl_delete.setVisibility(View.GONE);
        } else {
            pingLunHolder.pl_delete.setVisibility(View.VISIBLE);
        }

        // Listeners are reattached on every bind so a recycled holder never acts on the entry it
        // showed before.
        pingLunHolder.pl_dz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dz(infoBean);
            }
        });

        pingLunHolder.pl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete only runs from the confirm callback; cancelling the dialog does
                // nothing.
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

    /**
     * Each view is looked up once per holder in the field initializers, which run after the super
     * constructor returns, and then reused across binds.
     */
    class PingLunHolder extends BaseViewHolder {
        EaseImageView pl_img = (EaseImageView) findViewById(R.id.pl_img);
        TextView pl_biao;
        TextView pl_name = (TextView) findViewById(R.id.pl_name);
        RichTextView pl_content = (RichTextView) findViewById(R.id.pl_content);
        TextView pl_time = (TextView) findViewById(R.id.pl_time);
        RelativeLayout pl_btn = (RelativeLayout) findViewById(R.id.pl_btn);
        TextView pl_btn1 = (TextView) findViewById(R.id.pl_btn1);
        TextView pl_btn_text = (TextView) findViewById(R.id.pl_btn_text);
        TextView pl_zan = (TextView) findViewById(R.id.pl_zan);
        ImageView pl_dz_img = (ImageView) findViewById(R.id.pl_dz_img);
        TextView pl_delete = (TextView) findViewById(R.id.pl_delete);
        private LinearLayout pl_dz_btn = (LinearLayout) findViewById(R.id.pl_dz_btn);
        ImageView wz_rezheng = (ImageView) findViewById(R.id.wz_rezheng);
        TextView wz_zhi = (TextView) findViewById(R.id.wz_zhi);

        public PingLunHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Sends a like toggle for the comment. Local state only flips when the response has slay equal
     * to "1": a liked entry loses one from its count and becomes unliked, and the reverse.
     * Example: liked with 5 becomes unliked with 4.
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
                    JSONObject jsonObject1 = new JSONObject(success);
                    if (jsonObject1.getString("slay").equals("1")) {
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
                    // Placed in finally so the list rebinds even when the response cannot be
                    // parsed or the server refuses.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void error(String error) {

            }
        });
    }

    /**
     * Opens a bottom, full-width, focusable popup with a text box whose hint names the comment's
     * author. Its send button passes the trimmed text and this popup to huifu.
     */
    private void window(final PingLunBean.InfoBean.PinglistBean infoBean, View view) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.pinglun_pop, null);
        TextView textView = (TextView) v.findViewById(R.id.fabu_btn);
        final EditText fabu_edit = (EditText) v.findViewById(R.id.fabu_edit);
        fabu_edit.setHint("回复  " + infoBean.getName() + "：");
        // The field is replaced on each call. The send handler reads it when clicked, so it gets
        // the most recent popup.
        popupWindow = new PopupWindow();
        popupWindow.setContentView(v);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edit = fabu_edit.getText().toString().trim();
                huifu(infoBean, edit,popupWindow);
            }
        });
    }

    /**
     * Posts the reply text for the comment and always shows the server's msg as a toast. Only when
     * slay is "1" does it close the popup, add one to the entry's reply count and rebind. On
     * failure the popup stays open so the text can be sent again.
     */
    private void huifu(final PingLunBean.InfoBean.PinglistBean infoBean, String content,final PopupWindow popupWindow) {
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
                    JSONObject jsonObject1 = new JSONObject(success);
                    App.toast.ToastMessageshort(jsonObject1.getString("msg"));
                    if (jsonObject1.getString("slay").equals("1")) {
                        popupWindow.dismiss();
                        infoBean.setHuishu(infoBean.getHuishu()+1);
                        notifyDataSetChanged();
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
     * Asks the server to delete the comment with type fixed to "1". On success it does not remove
     * the entry from the list. Refreshing is left to the listener, so with no listener set the row
     * stays visible.
     */
    private void delete(final String pId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "delete_reply_content");
            jsonObject.put("uid", App.share.getToggleString("id"));
            jsonObject.put("p_id", pId);
            jsonObject.put("type", "1");
            Log.e("sssssssssssssss", "" + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(getContext(), jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject object = new JSONObject(success);
                    if (object.getString("slay").equals("1")) {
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
     * Optional callback set through setPingLunListener and called only after a successful delete;
     * a null value is checked before use.
     */
    private HuiPingLunListener huiPingLunListener;


    public void setPingLunListener(HuiPingLunListener huiPingLunListener) {
        this.huiPingLunListener = huiPingLunListener;
    }

    public interface HuiPingLunListener {
        public void huipinglun();
    }
}
