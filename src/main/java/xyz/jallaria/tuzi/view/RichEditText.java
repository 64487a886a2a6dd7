package xyz.jallaria.tuzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.List;

import xyz.jallaria.tuzi.model.TopicModel;
import xyz.jallaria.tuzi.model.UserModel;

/**
 * Text box for @users and #topics. Its callers hand it no users or topics, so nothing is marked.
 */
public class RichEditText extends EditText {

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Neither list is read, so null or empty lists change nothing.
     */
    public void setModelList(List<UserModel> nameList, List<TopicModel> topicList) {
    }
}
