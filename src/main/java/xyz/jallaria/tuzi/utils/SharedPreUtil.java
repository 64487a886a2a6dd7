package xyz.jallaria.tuzi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences of the app, kept in the SharedPreferences file "tuzi".
 */
public class SharedPreUtil {
    private SharedPreferences sp;

    public SharedPreUtil(Context context) {
        sp = context.getSharedPreferences("tuzi", Context.MODE_PRIVATE);
    }

    /**
     * A key never written gives "", so callers can call equals on the result.
     */
    public String getToggleString(String key) {
        return sp.getString(key, "");
    }

    public void setToggleString(String key, String value) {
        // apply writes to disk in the background. A get right after already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    /**
     * Removes every stored value (logout).
     */
    public void clearData() {
        // Clears every key in "tuzi", not only the login data.
        sp.edit().clear().apply();
    }
}
