/*
 * On creation, builds process-wide helpers (toast, shared preferences, location service) and
 * exposes them as static fields. It also sets up a message relay: sendMessage posts to a Handler,
 * and handleMessage passes msg.obj as text to the single registered Observer. The type is 1 when
 * msg.what is 1 and 2 for any other value. The location and city statics start as the string "0".
 */
package xyz.jallaria.tuzi.app;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import xyz.jallaria.tuzi.base.Observer;
import xyz.jallaria.tuzi.base.Observerable;
import xyz.jallaria.tuzi.service.LocationService;
import xyz.jallaria.tuzi.utils.SharedPreUtil;
import xyz.jallaria.tuzi.utils.ToastUtils;

public class App extends Application {

    public static  String ip="http://tuapp.example";

    /**
     * Built once from ip when the class loads, so changing ip later does not change url.
     */
    public static String url=ip+"/api.php/Api/index";

    public static ToastUtils toast;
    public static SharedPreUtil share;
    private static App my;
    public LocationService locationService;
    private static Observerable observerable;
    private static Observer observer;
    private static DemoHandler handler;

    public static String lontitude="0";
    public static String latitude="0";
    public static String cityName="0";

    public static String refreshValue="";

    @Override
    public void onCreate() {
        super.onCreate();

        toast = new ToastUtils(getApplicationContext());
        share = new SharedPreUtil(getApplicationContext());


        // getApp returns null until this runs, so the static helpers are usable only after
        // onCreate.
        my = this;

        locationService=new LocationService(getApplicationContext());

        // Keeps only the last observer registered. removeObserver does nothing, and a message
        // that arrives before any registration reaches no one.
        observerable=new Observerable() {
            @Override
            public void registerObserver(Observer o) {
                observer = o;
            }

            @Override
            public void removeObserver(Observer o) {

            }

            @Override
            public void notifyObserver(int type, String data) {
                if (observer != null) {
                    observer.update(type, data);
                }
            }
        };
        // Created in Application.onCreate, which runs on the main thread. The no-argument Handler
        // binds to that thread's Looper, so observers are called on the main thread.
        if (handler == null) {
            handler = new DemoHandler(observerable);
        }

    }

    public static App getApp() {
        return my;
    }

    /**
     * This needs onCreate to have run first; before that, handler is null.
     */
    public static void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public static void setObserver(Observer o) {
        observerable.registerObserver(o);
    }

    public static class DemoHandler extends Handler {
        private Observerable observerable;

        public DemoHandler(Observerable observerable) {
            this.observerable = observerable;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.e("sssssssssssss---------", "" + msg.obj);
            // msg.obj must be non-null, because it is converted with toString.
            if (msg.what == 1)
                observerable.notifyObserver(1, msg.obj.toString());
            else
                observerable.notifyObserver(2, msg.obj.toString());
        }
    }
}
