// Stand-in for okhttputils' Callback, replacing that library for this project: turns a successful
// response into T (on OkHttp's thread) and is told the outcome on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Progress of a download, 0..1 of total bytes; subclasses that care override it. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
