package xyz.jallaria.tuzi.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import xyz.jallaria.tuzi.listener.SpanAtUserCallBack;
import xyz.jallaria.tuzi.model.UserModel;

/**
 * The clickable "@name" of a user: drawn in the given colour without underline; a click hands the
 * user to the callback.
 */
public class ClickAtUserSpan extends ClickableSpan {
    private UserModel userModel;
    private int color;
    private SpanAtUserCallBack spanAtUserCallBack;

    public ClickAtUserSpan(Context context, UserModel userModel, int color, SpanAtUserCallBack spanAtUserCallBack) {
        this.userModel = userModel;
        this.color = color;
        this.spanAtUserCallBack = spanAtUserCallBack;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default link look: this colour instead of the theme's link colour, and no
        // underline.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        // The callback is not checked, so it must be set before the span can be clicked.
        spanAtUserCallBack.onClick(view, userModel);
    }
}
