package xyz.jallaria.tuzi.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

import xyz.jallaria.tuzi.listener.SpanAtUserCallBack;
import xyz.jallaria.tuzi.model.UserModel;
import xyz.jallaria.tuzi.span.ClickAtUserSpan;

/**
 * TextView for comment text with mentions. setRichTextUser shows the text with every "@name" of
 * the given users as a ClickAtUserSpan in the @ colour, whose click reaches the
 * SpanAtUserCallBack. Topics, web addresses and phone numbers are not marked.
 */
public class RichTextView extends TextView {
    /**
     * Used by setRichTextUser unless setAtColor is called first.
     */
    private int atColor = Color.BLUE;
    private SpanAtUserCallBack spanAtUserCallBack;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only spans made by later setRichTextUser calls take the new colour. Text already shown keeps
     * the old one.
     */
    public void setAtColor(int atColor) {
        this.atColor = atColor;
    }

    public void setTopicColor(int topicColor) {
    }

    public void setLinkColor(int linkColor) {
        // Sets only the TextView's own link colour. The @ spans are painted with atColor.
        setLinkTextColor(linkColor);
    }

    public void setNeedNumberShow(boolean needNumberShow) {
    }

    public void setNeedUrlShow(boolean needUrlShow) {
    }

    public void setSpanAtUserCallBackListener(SpanAtUserCallBack spanAtUserCallBack) {
        this.spanAtUserCallBack = spanAtUserCallBack;
    }

    /**
     * Shows text with each "@name" of users made clickable. Every occurrence of a name is marked;
     * when two users share a name, the first of them in the list gets the occurrences, so a click
     * reaches the callback once.
     */
    public void setRichTextUser(String text, List<UserModel> users) {
        SpannableString ss = new SpannableString(text);
        for (UserModel user : users) {
            // A null user name makes this "@null".
            String at = "@" + user.getUser_name();
            // ss copies text, so offsets found in text hold for ss.
            int start = text.indexOf(at);
            while (start >= 0) {
                int end = start + at.length();
                // Any overlap with an earlier span skips the match. With users "ann" then "anna",
                // the text "@anna" gets ann's span on "@ann" and none for anna.
                if (ss.getSpans(start, end, ClickAtUserSpan.class).length == 0) {
                    // spanAtUserCallBack is read now, so set the listener before calling this.
                    ss.setSpan(new ClickAtUserSpan(getContext(), user, atColor, spanAtUserCallBack),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The search resumes past the match, so matches never overlap and the loop ends.
                start = text.indexOf(at, end);
            }
        }
        setText(ss);
        // Without LinkMovementMethod, clicks never reach the ClickableSpans.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
