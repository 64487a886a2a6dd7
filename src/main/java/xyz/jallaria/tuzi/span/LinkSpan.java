package xyz.jallaria.tuzi.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;

import xyz.jallaria.tuzi.listener.SpanUrlCallBack;

/**
 * A clickable web address or phone number in the given colour. A click hands a web address to
 * the callback's url and anything else (a number) to its phone.
 */
public class LinkSpan extends ClickableSpan {
    private String url;
    private int color;
    private SpanUrlCallBack spanUrlCallBack;

    public LinkSpan(Context context, String url, int color, SpanUrlCallBack spanUrlCallBack) {
        this.url = url;
        this.color = color;
        this.spanUrlCallBack = spanUrlCallBack;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        if (spanUrlCallBack != null) {
            if (Patterns.WEB_URL.matcher(url).matches()) {
                spanUrlCallBack.url(view, url);
            } else {
                spanUrlCallBack.phone(view, url);
            }
        }
    }
}
