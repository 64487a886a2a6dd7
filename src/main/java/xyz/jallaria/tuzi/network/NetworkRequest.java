/*
 * Static helpers that send OkHttpUtils requests and report the outcome through Request or
 * RequestFile. Every method except startRequestPost first checks NetworkUtils.isNetConnected and
 * then isNetAvailable, and stops before building a request if either check fails. The JSON-based
 * methods post to App.url, turn the JSONObject into form params with JiaMiJieMi.dataJiamiMethod,
 * and pass responses through dataJiemiMethod before success. The map-based methods post the
 * caller's map to the given url. press and dimssPress manage one static FDialogUtils that all
 * calls share.
 */
package xyz.jallaria.tuzi.network;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.utils.FDialogUtils;
import xyz.jallaria.tuzi.utils.JiaMiJieMi;

public class NetworkRequest {
    /**
     * The one dialog tracked across all calls. Because it is static, a press from one screen
     * dismisses the dialog another screen's call created.
     */
    static FDialogUtils fDialogUtils;
    /**
     * Posts without any connectivity check. The raw response string goes to success, and every
     * failure reports the fixed message "失败" whatever the cause.
     */
    public static void startRequestPost(Context context, String url, Map<String, String> params, final Request request) { OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() { @Override public void onResponse(String response, int id) { request.success(response); } @Override public void onError(Call call, Exception e, int id) { request.error("失败"); } }); }
    /**
     * Downloads into client.apk at the external storage root and forwards progress to onProgress.
     * When either connectivity check fails it only toasts, so none of the request's callbacks run
     * in that case.
     */
    public static void startRequestFile(Context context, String url, final RequestFile request) {
        if (!NetworkUtils.isNetConnected(context)) {
            App.toast.ToastMessageshort("当前无网络连接哦");
        } else if (!NetworkUtils.isNetAvailable(context)) {
            App.toast.ToastMessageshort("网络开小差了哦");
        } else {
            OkHttpUtils.get().url(url).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "client.apk")
            { @Override public void inProgress(float progress, long total, int id) { request.onProgress(progress, total, id); } @Override public void onResponse(File response, int id) { Log.e("lujing", response.getAbsolutePath()); request.success(response); } @Override public void onError(Call call, Exception e, int id) { request.error("失败"); Log.e("lujing", "失败"); } });
        }
    }
    /**
     * Both offline branches toast and call error("未访问") synchronously, so a caller's error handler
     * can run before requestPost returns.
     */
    public static void requestPost(Context context, JSONObject jsonObject, final Request request) {
        if (!NetworkUtils.isNetConnected(context)) {
            App.toast.ToastMessageLong("当前无网络连接哦");
            request.error("未访问");
        } else if (!NetworkUtils.isNetAvailable(context)) {
            App.toast.ToastMessageLong("网络开小差了哦");
            request.error("未访问");
        } else {

            // Transport failures toast and report "失败". That differs from the offline "未访问", which
            // marks that a request was actually sent.
            OkHttpUtils.post().url(App.url).params(JiaMiJieMi.dataJiamiMethod(jsonObject)).build().execute(new StringCallback() {
                @Override public void onResponse(String response, int id) { request.success(JiaMiJieMi.dataJiemiMethod(response)); }
                @Override public void onError(Call call, Exception e, int id) { Log.e("arg0", e + "===" + id); App.toast.ToastMessageLong("网络开小差了哦"); request.error("失败");
                }
            });
        }
    }
    /**
     * Same flow as requestPost but without toasts; only the error callback reports failures.
     */
    public static void requestPostNoToast(Context context, JSONObject jsonObject, final Request request) {
        if (!NetworkUtils.isNetConnected(context)) {
            request.error("未访问");
        } else if (!NetworkUtils.isNetAvailable(context)) {
            request.error("未访问");
        } else {
            OkHttpUtils.post().url(App.url).params(JiaMiJieMi.dataJiamiMethod(jsonObject)).build().execute(new StringCallback() {
                @Override public void onResponse(String response, int id) { request.success(JiaMiJieMi.dataJiemiMethod(response)); }
                @Override public void onError(Call call, Exception e, int id) { Log.e("arg0", e + "===" + id); request.error("失败");
                }
            });
        }
    }
    public static void noJiaMiPost(final Context context, String url, Map<String, String> map, final Request
        request) {
        // press runs before the checks, so every path, offline ones included, must call
        // dimssPress.
        press(context);
        if (!NetworkUtils.isNetConnected(context)) {
            App.toast.ToastMessageLong("当前无网络连接哦");
            request.error("未访问");
            dimssPress();
        } else if (!NetworkUtils.isNetAvailable(context)) {
            App.toast.ToastMessageLong("网络开小差了哦");
            request.error("未访问");
            dimssPress();
        } else {
            OkHttpUtils.post().url(url).params(map).build().execute(new StringCallback() {
                @Override public void onResponse(String response, int id) {
                    // The dialog is dismissed before the callbacks run. Here the response reaches
                    // success raw, without dataJiemiMethod.
                    dimssPress();
                    request.success(response);
                }
                @Override public void onError(Call call, Exception e, int id) { Log.e("arg0", e + "===" + id); dimssPress(); App.toast.ToastMessageLong("网络开小差了哦"); request.error("失败");
                }
            });
        }
    }

    /**
     * The map is posted unchanged, but the response goes through dataJiemiMethod. Both offline and
     * transport failures report "失败".
     */
    public static void NoRequestPost(final Context context, String url, Map<String, String> map, final Request request) {
        if (!NetworkUtils.isNetConnected(context)) {
            App.toast.ToastMessageLong("当前无网络连接哦");
            request.error("失败");
        } else if (!NetworkUtils.isNetAvailable(context)) {
            App.toast.ToastMessageLong("网络开小差了哦");
            request.error("失败");
        } else {
            OkHttpUtils.post().url(url).params(map).build().execute(new StringCallback() {
                @Override public void onResponse(String response, int id) {
                    Log.e("arg0", response);
                    request.success(JiaMiJieMi.dataJiemiMethod(response));
                }
                @Override public void onError(Call call, Exception e, int id) {
                    request.error("失败");
                }
            });
        }
    }

    //上传文件
    public static void upload(final Context context, String FileName, File file, String type, JSONObject json, final Request request) {
        // Posts the JSON-derived params to App.url and attaches the one file with
        // addFile(FileName, type, file).
        if (!NetworkUtils.isNetConnected(context)) {
            App.toast.ToastMessageLong("当前无网络连接哦");
            request.error("未访问");
        } else if (!NetworkUtils.isNetAvailable(context)) {
            App.toast.ToastMessageLong("网络开小差了哦");
            request.error("未访问");
        } else {
            // press comes only after the checks pass, so the offline branches have no dialog to
            // dismiss.
            press(context);
            PostFormBuilder ok = OkHttpUtils.post();
            ok.url(App.url);
            ok.params(JiaMiJieMi.dataJiamiMethod(json));
            ok.addFile(FileName, type, file);
            ok.build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    Log.e("success", response);
                    // Dismissed before the callbacks on both outcomes, so a handler that opens new
                    // UI finds the dialog already closed.
                    dimssPress();
                    request.success(JiaMiJieMi.dataJiemiMethod(response));
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dimssPress();
                    request.error("失败");

                }
            });
        }
    }
    //上传文件
    public static void uploadNoAmin(final Context context, String FileName, File file, String type, JSONObject json, final Request request) {
        // Same request as upload, without press or dimssPress.
        if (!NetworkUtils.isNetConnected(context)) {
            App.toast.ToastMessageLong("当前无网络连接哦");
            request.error("未访问");
        } else if (!NetworkUtils.isNetAvailable(context)) {
            App.toast.ToastMessageLong("网络开小差了哦");
            request.error("未访问");
        } else {
            PostFormBuilder ok = OkHttpUtils.post();
            ok.url(App.url);
            ok.params(JiaMiJieMi.dataJiamiMethod(json));
            ok.addFile(FileName, type, file);
            ok.build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    Log.e("success", response);
                    request.success(JiaMiJieMi.dataJiemiMethod(response));
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    request.error("失败");

                }
            });
        }
    }
    /**
     * Same behaviour as NoRequestPost except the raw response is not logged.
     */
    public static void Post(final Context context,String url,Map<String,String>map,final Request request){
        if (!NetworkUtils.isNetConnected(context)) {
            App.toast.ToastMessageLong("当前无网络连接哦");
            request.error("失败");
        } else if (!NetworkUtils.isNetAvailable(context)) {
            App.toast.ToastMessageLong("网络开小差了哦");
            request.error("失败");
        } else {
            OkHttpUtils.post().url(url).params(map).build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    request.success(JiaMiJieMi.dataJiemiMethod(response));
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    request.error("失败");
                }
            });
        }
    }

    public static void animPost(final Context context, JSONObject jsonObject, final Request request) {
        // requestPost plus the shared dialog. As in noJiaMiPost, press precedes the checks, so
        // each branch calls dimssPress.
        press(context);
        if (!NetworkUtils.isNetConnected(context)) {
            App.toast.ToastMessageLong("当前无网络连接哦");
            request.error("未访问");
            dimssPress();
        } else if (!NetworkUtils.isNetAvailable(context)) {
            App.toast.ToastMessageLong("网络开小差了哦");
            request.error("未访问");
            dimssPress();
        } else {

            OkHttpUtils.post().url(App.url).params(JiaMiJieMi.dataJiamiMethod(jsonObject)).build().execute(new StringCallback() {
                @Override public void onResponse(String response, int id) { dimssPress(); request.success(JiaMiJieMi.dataJiemiMethod(response)); }
                @Override public void onError(Call call, Exception e, int id) { Log.e("arg0", e + "===" + id);dimssPress(); App.toast.ToastMessageLong("网络开小差了哦"); request.error("失败");
                }
            });
        }
    }
    /**
     * Every file goes under its own name as both the form field and the filename, so files sharing
     * a name share a field. An empty list sends the params alone.
     */
    public static void uploads(final Context context, String FileName,  List<File>fs, JSONObject json, final Request request) {
        if (!NetworkUtils.isNetConnected(context)) {
            App.toast.ToastMessageLong("当前无网络连接哦");
            request.error("未访问");
        } else if (!NetworkUtils.isNetAvailable(context)) {
            App.toast.ToastMessageLong("网络开小差了哦");
            request.error("未访问");
        }else{
            PostFormBuilder ok = OkHttpUtils.post();
            ok.url(App.url);
            ok.params(JiaMiJieMi.dataJiamiMethod(json));
            if (fs.size()>0){
                for (File f:fs){
                    ok.addFile(f.getName(),f.getName(),f);
                }
            }
            ok.build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    // An exception thrown by dataJiemiMethod or by the caller's success handler is
                    // printed and swallowed here, and error is not called in that case.
                    try{
                        request.success(JiaMiJieMi.dataJiemiMethod(response));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void inProgress(float progress, long total,int id) {
                    // Only calls super; upload progress is not forwarded to the caller.
                    super.inProgress(progress, total, id);

                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("shibai",""+e);
                    request.error("失败");

                }
            });
        }
    }
    /**
     * Dismisses any current instance first, so at most one FDialogUtils is referenced. The new one
     * is built with the given context.
     */
    public static void press(Context context){
        dimssPress();
        fDialogUtils=new FDialogUtils(context);

    }
    public static void dimssPress(){
        // The null check covers calls made before any press. The field keeps pointing at a
        // dismissed instance, so a repeated call invokes dimss on it again.
        if (fDialogUtils!=null)fDialogUtils.dimss();

    }
}
