/*
 * Two callbacks, url and phone, each given a View and a string.
 */
package xyz.jallaria.tuzi.listener;

import android.view.View;

public interface SpanUrlCallBack {
    void url(View v,String url);
    void phone(View v,String url);
}
