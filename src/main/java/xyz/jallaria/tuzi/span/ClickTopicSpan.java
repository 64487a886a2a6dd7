package xyz.jallaria.tuzi.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import xyz.jallaria.tuzi.listener.SpanTopicCallBack;
import xyz.jallaria.tuzi.model.TopicModel;

/**
 * The clickable "#name#" of a topic: drawn in the given colour without underline; a click hands
 * the topic to the callback.
 */
public class ClickTopicSpan extends ClickableSpan {
    private TopicModel topicModel;
    private int color;
    private SpanTopicCallBack spanTopicCallBack;

    public ClickTopicSpan(Context context, TopicModel topicModel, int color, SpanTopicCallBack spanTopicCallBack) {
        this.topicModel = topicModel;
        this.color = color;
        this.spanTopicCallBack = spanTopicCallBack;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        if (spanTopicCallBack != null) {
            spanTopicCallBack.onClick(view, topicModel);
        }
    }
}
