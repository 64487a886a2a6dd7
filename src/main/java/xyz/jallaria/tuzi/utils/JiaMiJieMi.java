package xyz.jallaria.tuzi.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The request/reply encoding shared with the server: a request is posted as the single form field
 * "data", the Base64 of its UTF-8 JSON text, and a reply body is the Base64 of the UTF-8 JSON
 * text. It is an encoding, not encryption: there is no key.
 */
public class JiaMiJieMi {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * A null request (ShenFenActivity posts one when its JSON fails to parse) is sent as "{}".
     */
    public static Map<String, String> dataJiamiMethod(JSONObject json) {
        // For example, "{}" goes out as data=e30=.
        String text = json == null ? "{}" : json.toString();
        Map<String, String> map = new HashMap<>();
        // NO_WRAP keeps the field on one line. DEFAULT would insert a newline every 76 characters.
        map.put("data", Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP));
        return map;
    }

    /**
     * Decodes a reply body back to its JSON text. A body that is not Base64 gives "" (never null).
     */
    public static String dataJiemiMethod(String body) {
        try {
            return new String(Base64.decode(body, Base64.DEFAULT), UTF8);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // new JSONObject("") throws JSONException, so a caller that parses the result still
            // has to catch that.
            return "";
        }
    }
}
