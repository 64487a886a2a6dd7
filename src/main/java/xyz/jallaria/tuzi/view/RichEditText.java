package xyz.jallaria.tuzi.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import xyz.jallaria.tuzi.model.TopicModel;
import xyz.jallaria.tuzi.model.UserModel;

/**
 * Text box for @users and #topics. setModelList hands it the caller's lists (kept by reference);
 * while the user types, every "@name" of a listed user is drawn in red and every "#name#" of a
 * listed topic in blue. The colours are spans only: getText().toString() is exactly what was
 * typed.
 */
public class RichEditText extends EditText {
    private List<UserModel> nameList = new ArrayList<>();
    private List<TopicModel> topicList = new ArrayList<>();

    public RichEditText(Context context) {
        super(context);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                markMentions(s);
            }
        });
    }

    public void setModelList(List<UserModel> nameList, List<TopicModel> topicList) {
        this.nameList = nameList;
        this.topicList = topicList;
        markMentions(getText());
    }

    /**
     * Drops the old mention colours and marks the mentions present in the text now.
     */
    private void markMentions(Editable s) {
        for (MentionSpan span : s.getSpans(0, s.length(), MentionSpan.class)) {
            s.removeSpan(span);
        }
        String text = s.toString();
        for (UserModel user : nameList) {
            mark(s, text, "@" + user.getUser_name(), Color.RED);
        }
        for (TopicModel topic : topicList) {
            mark(s, text, "#" + topic.getTopic_name() + "#", Color.BLUE);
        }
    }

    private void mark(Editable s, String text, String mention, int color) {
        int start = text.indexOf(mention);
        while (start >= 0) {
            int end = start + mention.length();
            s.setSpan(new MentionSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(mention, end);
        }
    }

    /**
     * The colour of a mention, kept apart from other colour spans so it can be redrawn.
     */
    private static class MentionSpan extends ForegroundColorSpan {
        MentionSpan(int color) {
            super(color);
        }
    }
}
