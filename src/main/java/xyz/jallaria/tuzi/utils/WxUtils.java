package xyz.jallaria.tuzi.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.activity.ZhuanFaActivity;
import xyz.jallaria.tuzi.bean.ZhuanFaBean;

/**
 * WeChat settings and the share popup.
 */
public class WxUtils {
    /**
     * WeChat AppID and AppSecret of the app. Placeholders: set the real ones for a release.
     */
    public static String appid = "wx0000000000000000";
    public static String secret = "00000000000000000000000000000000";
    /**
     * Base address of WeChat's OAuth API (LoginActivity appends the paths); tests point it at a
     * local server.
     */
    public static String oauth = "https://api.weixin.qq.com";

    /**
     * Shows the share popup at the bottom of anchor's window: WeChat friends and WeChat moments
     * send url as a web page with title, description and imgUrl as its thumbnail; "转发" opens the
     * in-app forward screen with bean as the "bean" extra. Each choice closes the popup.
     */
    public static void popFenXiang(final Context context, View anchor, final String url, final String imgUrl, final String title, final String description, final ZhuanFaBean bean) {
        View v = LayoutInflater.from(context).inflate(R.layout.fenxiang_pop, null);
        // A new popup and layout are made on each call. Nothing is cached between shares.
        final PopupWindow popupWindow = new PopupWindow();
        popupWindow.setContentView(v);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so Back closes the popup before it reaches the screen.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is needed for outside taps and Back to dismiss the popup on older
        // platforms. The transparent colour keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        v.findViewById(R.id.fx_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes right away, while the thumbnail still loads. The page is sent
                // later from the Glide callback.
                share(context, url, imgUrl, title, description, SendMessageToWX.Req.WXSceneSession);
                popupWindow.dismiss();
            }
        });
        v.findViewById(R.id.fx_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(context, url, imgUrl, title, description, SendMessageToWX.Req.WXSceneTimeline);
                popupWindow.dismiss();
            }
        });
        v.findViewById(R.id.fx_zf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ZhuanFaActivity.class);
                intent.putExtra("bean", bean);
                // Started without FLAG_ACTIVITY_NEW_TASK, so context must be an Activity.
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // Zero offsets pin the popup to the bottom edge of anchor's window, across its full width.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Loads the thumbnail, then sends the page; without a thumbnail the page is sent bare.
     */
    private static void share(final Context context, final String url, String imgUrl, final String title, final String description, final int scene) {
        // The application context keeps the load alive after the sharing screen closes. The
        // thumbnail is requested at 120x120 pixels.
        Glide.with(context.getApplicationContext()).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>(120, 120) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                send(context, url, title, description, resource, scene);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                send(context, url, title, description, null, scene);
            }
        });
    }

    /**
     * Hands the page to WeChat. Without WeChat installed the SDK refuses and nothing happens.
     */
    private static void send(Context context, String url, String title, String description, Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each transaction string differ, so WeChat's replies can be told
        // apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
        // Registered on every send, so no earlier registration is needed.
        api.registerApp(appid);
        // The boolean result of sendReq is not read.
        api.sendReq(req);
    }
}
