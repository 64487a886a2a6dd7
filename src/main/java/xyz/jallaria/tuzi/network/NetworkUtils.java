package xyz.jallaria.tuzi.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks run before each request; they only read the system's state and do no I/O.
 */
public class NetworkUtils {

    /**
     * True when there is an active network that is connected or connecting.
     */
    public static boolean isNetConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        // Connecting counts here, so this can be true before a request would get through.
        // isNetAvailable is the stricter check.
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * True when the active network is connected and usable now.
     */
    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isAvailable() && info.isConnected();
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, and both checks then report offline.
        return cm.getActiveNetworkInfo();
    }
}
