/*
 * Backs a video feed where at most one row, the one whose index equals the field position, is a
 * live player, and every other row shows a cover with a play area. Tapping a play area stops the
 * current player, stores that row's index and rebinds all rows, so that row becomes view type 1
 * and gets the player layout. Binding a player row stops the PlayerView kept in video, then
 * builds, starts and keeps a new one. Follow and share buttons post JSON through NetworkRequest.
 */
package xyz.jallaria.tuzi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.activity.VideoDetailsActivity;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.bean.VideoBean;
import xyz.jallaria.tuzi.bean.ZhuanFaBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.utils.WxUtils;
import xyz.jallaria.tuzi.view.EaseImageView;
import xyz.jallaria.tuzi.view.PlayerView;

public class Video2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One bean per row; setList only swaps this reference and does not notify, so the caller must
     * refresh the adapter afterwards.
     */
    private List<VideoBean.InfoBean> list = new ArrayList<>();

    public void setList(List<VideoBean.InfoBean> list) {
        this.list = list;
    }

    private PopupWindow popupWindow;
    private FrameLayout sp_muhou;
    /**
     * Optional receiver for full-screen toggles; every call on it is null-checked, so leaving it
     * unset just skips the callback.
     */
    private VideoListener videoListener;
    /**
     * Type 1 gets the player layout in a Video3Holder and any other type the cover layout in a
     * Video2Holder; onBindViewHolder casts by the same type, so the two must stay in step.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item_bf, viewGroup, false);
            holder = new Video3Holder(inflate);
        } else {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item3, viewGroup, false);
            holder = new Video2Holder(inflate);
        }
        return holder;
    }
    FrameLayout frame;
    public void setFrame(FrameLayout frame) {
        this.frame = frame;
    }

    /**
     * The position argument shadows the field of the same name, and the click listeners below
     * capture this argument as it was at bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoBean.InfoBean bean = list.get(position);

        if (getItemViewType(position) == 1) {



            // The follow button reads "关注" in red only when is_guanzhu is exactly "0"; any other
            // value shows "已关注" in grey, and a null flag throws on equals.
            Video3Holder video3Holder = (Video3Holder) viewHolder;

            //判断是否关注
            if (bean.getIs_guanzhu().equals("0")) {
                //未关注
                video3Holder.video_gz_btn.setText("关注");
                video3Holder.video_gz_btn.setTextColor(Color.parseColor("#F74C4C"));
            } else {
                video3Holder.video_gz_btn.setText("已关注");
                video3Holder.video_gz_btn.setTextColor(Color.parseColor("#999999"));
            }

            //判断是否认证
            if (bean.getIs_renzheng().equals("1")) {
                // Only the exact string "1" shows the verified badge; GONE also frees its space,
                // so a recycled row that had the badge lays out without it.
                video3Holder.wz_rezheng.setVisibility(View.VISIBLE);
            } else {
                video3Holder.wz_rezheng.setVisibility(View.GONE);
            }
            PlayerView playerView=null;
            if (true){
               // A rebound or recycled row lets go of the player it held before.
               setStop();
               video3Holder.bf2.removeAllViews();
               playerView = new PlayerView(viewHolder.itemView.getContext());
               playerView.isListPlay(true);
                // setLodu takes an Activity, so the row's context must be one; any other context
                // throws ClassCastException here.
                playerView.setLodu((Activity) video3Holder.itemView.getContext());
                // Only the first entry of the video list is played; an empty list throws
                // IndexOutOfBoundsException.
                playerView.setUrl(bean.getVideo().get(0));
                playerView.setPlay();
                // Kept so the next setStop, from another bind or from a play tap, can pause and
                // destroy this player.
                setVideo(playerView);
                video3Holder.bf2.addView(playerView);

            }else {
                playerView.setUrl(bean.getVideo().get(0));
                getVideo().fPlay();

            }
            // playerView is assigned more than once and so is not effectively final; this final
            // copy is what the anonymous listener can capture.
            PlayerView finalPlayerView = playerView;
            playerView.setPlayerStateListener(new PlayerView.PlayerStateListener() {
                @Override
                public void onPlay() {
                }

                // Each full-screen tap flips the adapter-wide screen flag. Entering, the player
                // leaves bf2 before the listener runs, since a View can have only one parent;
                // leaving, the listener runs first and the player is re-added, which throws
                // IllegalStateException unless it was detached by then. getScreen still returns
                // the old state during the callback.
                @Override
                public void onZuiDa() {
                    if (!screen) {


                        video3Holder.bf2.removeAllViews();
                        if (videoListener!=null){
                            videoListener.zuida();
                        }
                        screen=true;

                    }else {
                        if (videoListener!=null){
                            videoListener.zuida();
                        }
                        video3Holder.bf2.addView(finalPlayerView);

                        screen=false;

                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onLoading() {
                }

                @Override
                public void onError() {
                }
            });
            GlideUtil.setImg(video3Holder.video_head.getContext(), bean.getHui_img(), video3Holder.video_head);
            video3Holder.video_name.setText(bean.getHui_name());
            video3Holder.video_details_num.setText(bean.getPing_shu());
            // Opens the details screen with the row's id and leixing and an empty content; unlike
            // the cover row's whole-item tap, this sends no fl extra.
            video3Holder.video_details_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("qqqqqqqqqqqq", bean.getId() + "========>>>" + bean.getLeixing());
                    Intent intent = new Intent(video3Holder.itemView.getContext(), VideoDetailsActivity.class);
                    intent.putExtra("content", "");
                    intent.putExtra("pId", bean.getId());
                    intent.putExtra("leixing", bean.getLeixing());
                    video3Holder.itemView.getContext().startActivity(intent);
                }
            });
            video3Holder.video_cd_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    getFenXiang(video3Holder.itemView.getContext(), bean.getId(), video3Holder.video_cd_btn);
                }
            });
            video3Holder.video_gz_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guanZhu(video3Holder.itemView.getContext(), bean, position);
                }
            });
        } else {


            // Cover row: same follow and badge logic as the player branch, but a still image
            // instead of a PlayerView.
            Video2Holder video2Holder = (Video2Holder) viewHolder;

            //判断是否关注
            if (bean.getIs_guanzhu().equals("0")) {
                //未关注
                video2Holder.video_gz_btn.setText("关注");
                video2Holder.video_gz_btn.setTextColor(Color.parseColor("#F74C4C"));
            } else {
                video2Holder.video_gz_btn.setText("已关注");
                video2Holder.video_gz_btn.setTextColor(Color.parseColor("#999999"));
            }

            //判断是否认证
            if (bean.getIs_renzheng().equals("1")) {
                video2Holder.wz_rezheng.setVisibility(View.VISIBLE);
            } else {
                video2Holder.wz_rezheng.setVisibility(View.GONE);
            }


            GlideUtil.setImg(video2Holder.video_head.getContext(), bean.getHui_img(), video2Holder.video_head);
            video2Holder.video_name.setText(bean.getHui_name());
            video2Holder.video_details_num.setText(bean.getPing_shu());
            // The first image is the cover; an empty image list hands GlideUtil an empty string
            // instead of reading past the end.
            if (bean.getImg().size() > 0) {
                GlideUtil.setImg(video2Holder.itemView.getContext(), bean.getImg().get(0),video2Holder.video_view);
            } else {
                GlideUtil.setImg(video2Holder.itemView.getContext(), "",video2Holder.video_view);
            }



            // Turns this row into the player row. With row 2 playing and row 5 tapped: setStop
            // destroys row 2's player, position becomes 5, and the full rebind gives row 2 type 0
            // and row 5 type 1, so row 5 gets the player layout.
            video2Holder.video_player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    setStop();
                    setPosition(position);
                    notifyDataSetChanged();
                }
            });

            video2Holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("qqqqqqqqqqqq", bean.getId() + "========>>>" + bean.getLeixing());
                    Intent intent = new Intent(video2Holder.itemView.getContext(), VideoDetailsActivity.class);
                    intent.putExtra("content", "");
                    intent.putExtra("pId", bean.getId());
                    intent.putExtra("leixing", bean.getLeixing());
                    intent.putExtra("fl","shipin");

                    video2Holder.itemView.getContext().startActivity(intent);
                }
            });
            video2Holder.video_cd_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View view){

                        getFenXiang(video2Holder.itemView.getContext(), bean.getId(),video2Holder. video_cd_btn);
                    }
                });
                video2Holder.video_gz_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View view){
                        guanZhu(video2Holder.itemView.getContext(), bean, position);
                    }
                });

            }



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Index of the player row; -1 means none, since no adapter index is negative.
     */
    private int position = -1;

    /**
     * Returns 1 only for the stored index and 0 for all others, so at most one row uses the player
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.position == position) {
            return 1;
        }
        return 0;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPostion() {
        return position;
    }

    public class Video2Holder extends RecyclerView.ViewHolder {
        ImageView video_view;
        EaseImageView video_head;
        TextView video_name;
        TextView video_gz_btn;
        LinearLayout video_details_btn;
        TextView video_details_num;
        RelativeLayout video_cd_btn;
        RelativeLayout video_player;
        ImageView wz_rezheng;

        public Video2Holder(View itemView) {
            super(itemView);
            video_view = itemView.findViewById(R.id.video_view);
            video_head = itemView.findViewById(R.id.video_head);
            video_head.setShapeType(1);
            video_name = itemView.findViewById(R.id.video_name);
            video_gz_btn = itemView.findViewById(R.id.video_gz_btn);
            video_details_btn = itemView.findViewById(R.id.video_details_btn);
            video_details_num = itemView.findViewById(R.id.video_details_num);
            video_cd_btn = itemView.findViewById(R.id.video_cd_btn);
            video_player = itemView.findViewById(R.id.video_player);
            wz_rezheng = itemView.findViewById(R.id.wz_rezheng);
        }
    }

    public class Video3Holder extends RecyclerView.ViewHolder {
        EaseImageView video_head;
        TextView video_name;
        TextView video_gz_btn;
        LinearLayout video_details_btn;
        TextView video_details_num;
        RelativeLayout video_cd_btn;
        FrameLayout bf2;
        ImageView wz_rezheng;

        public Video3Holder(View itemView) {
            super(itemView);
            bf2 = itemView.findViewById(R.id.bf2);
            video_head = itemView.findViewById(R.id.video_head);
            video_head.setShapeType(1);
            video_name = itemView.findViewById(R.id.video_name);
            video_gz_btn = itemView.findViewById(R.id.video_gz_btn);
            video_details_btn = itemView.findViewById(R.id.video_details_btn);
            video_details_num = itemView.findViewById(R.id.video_details_num);
            video_cd_btn = itemView.findViewById(R.id.video_cd_btn);
            wz_rezheng = itemView.findViewById(R.id.wz_rezheng);
        }
    }

    /**
     * The most recently bound PlayerView; only one is tracked, so setStop reaches only this one.
     */
    PlayerView video=null;

    public void setVideo(PlayerView video) {
        this.video = video;
    }

    public PlayerView getVideo() {
        if (video==null){
            return  null;
        }else {
            return video;
        }
    }

    public void setVideoListener(VideoListener videoListener){
        this.videoListener = videoListener;
    }
 
    public interface VideoListener{
        void  zuida();
    }

    /**
     * Pauses, then destroys the tracked player, and does nothing before any player row is bound.
     * The reference is kept, so repeat calls reach the same player until setVideo replaces it.
     */
    public void setStop() {

        if (getVideo() != null) {
            getVideo().onPuse();
            getVideo().onDestroy();
        }
    }
    /**
     * True while the player is out of its row for full screen; one flag for the whole adapter, not
     * per row.
     */
    private boolean screen = false;

    public boolean getScreen() {
        return screen;
    }

    /**
     * Shows a focusable popup filling the window, anchored at the bottom centre, and puts the
     * player in its sp_muhou frame; the player must have no parent, or addView throws.
     */
    private void window(View v, Context context, PlayerView playerView) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_pop, null);
        sp_muhou = (FrameLayout) view.findViewById(R.id.sp_muhou);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        sp_muhou.addView(playerView);
    }

    /**
     * Sends a follow toggle with the signed-in user's id as uid and the author as g_uid. A
     * JSONException while building is only logged and the request still goes out; the error
     * callback does nothing, so the row stays as it was.
     */
    private void guanZhu(Context context, VideoBean.InfoBean bean, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "members_concerned");
            jsonObject.put("uid", App.share.getToggleString("id"));
            jsonObject.put("g_uid", bean.getHui_id());
            Log.e("members_concerned", jsonObject + "=========");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(context, jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("members_concerned", success);
                try {
                    JSONObject json = new JSONObject(success);
                    App.toast.ToastMessageshort(json.getString("msg"));
                    // slay "1" means success, and the toast shows either way. On success "1"
                    // becomes "0" and any other value becomes "1".
                    if (json.getString("slay").equals("1")) {
                        //判断是否成功
                        if (bean.getIs_guanzhu().equals("1")) {
                            //关注了
                            bean.setIs_guanzhu("0");
                        } else {
                            bean.setIs_guanzhu("1");
                        }
                        // Only this row is rebound, so a playing row here is rebuilt with a new
                        // player, and the old one is stopped.
                        notifyItemChanged(position);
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

    //请求分享
    private void getFenXiang(Context context, String pId, View v) {
        // Requests share data for post pId with type "2". When info is not empty, its title, image
        // and text plus the returned url go to WxUtils.popFenXiang, anchored at v, with a
        // ZhuanFaBean; a missing key throws JSONException, which is only logged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "share");
            jsonObject.put("did", pId);
            jsonObject.put("type", "2");
            Log.e("sssssssssssss", "" + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(context, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    Bitmap pic = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
                    // getString returns non-string values as text too, so only an info that is
                    // literally the empty string skips the popup.
                    if (!json.getString("info").equals("")) {
                        JSONObject info = json.getJSONObject("info");
                        ZhuanFaBean zhuanFaBean = new ZhuanFaBean();
                        zhuanFaBean.setId(pId);
                        zhuanFaBean.setTitle(info.getString("biaoti"));
                        zhuanFaBean.setType("2");
                        zhuanFaBean.setImg(info.getString("img"));
                        WxUtils.popFenXiang(context, v, json.getString("url"), info.getString("img"), info.getString("biaoti"), info.getString("neirong"), zhuanFaBean);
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
