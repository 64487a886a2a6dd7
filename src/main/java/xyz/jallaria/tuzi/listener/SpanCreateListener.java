/*
 * Hooks that let a caller supply its own span objects for topics, @-users and links. Each method
 * receives a Context, the TopicModel, UserModel or URL string, a color int and the click callback
 * the span should report to. Each returns the matching span type: ClickTopicSpan, ClickAtUserSpan
 * or LinkSpan.
 */
package xyz.jallaria.tuzi.listener;

import android.content.Context;

import xyz.jallaria.tuzi.model.TopicModel;
import xyz.jallaria.tuzi.model.UserModel;
import xyz.jallaria.tuzi.span.ClickAtUserSpan;
import xyz.jallaria.tuzi.span.ClickTopicSpan;
import xyz.jallaria.tuzi.span.LinkSpan;

public interface SpanCreateListener {
    /**
     * 获取自定义的话题列表Span
     *
     * @return ClickTopicSpan
     */
    ClickTopicSpan getCustomClickTopicSpan(Context context, TopicModel topicModel, int color,
        SpanTopicCallBack topicCallBack);

    /**
     * 获取自定义的@用户列表的Span
     *
     * @return ClickAtUserSpan
     */
    ClickAtUserSpan getCustomClickAtUserSpan(Context context, UserModel userModel,
        int color, SpanAtUserCallBack userCallBack);

    /**
     * 获取自定义的链接列表的Span
     *
     * @param color url color
     * @param urlCallBack click callback
     * @return LinkSpan
     */
    LinkSpan getCustomLinkSpan(Context context, String url, int color,
        SpanUrlCallBack urlCallBack);
}
