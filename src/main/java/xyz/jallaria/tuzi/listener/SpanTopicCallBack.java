/*
 * Click callback that carries the clicked View and a TopicModel.
 */
package xyz.jallaria.tuzi.listener;

import android.view.View;

import xyz.jallaria.tuzi.model.TopicModel;

public interface SpanTopicCallBack {
    public void onClick(View v, TopicModel topicModel);
}
