// Stand-in for SmartRefreshLayout, replacing that library for this project: wraps one scrollable
// content child. A pull down while the content is at its top starts a refresh, a pull up while it is
// at its bottom starts a load-more; each shows its header/footer until finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int PULL_DOWN = 1, PULL_UP = -1, NO_PULL = 0;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean disableContentWhenRefresh;
    private boolean disableContentWhenLoading;
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    /** How far a pull must go before letting go starts a refresh or load-more. */
    private final int triggerDistance;
    private float downY;
    private int pull = NO_PULL;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) removeView(header.getView());
        header = refreshHeader;
        View v = header.getView();
        v.setVisibility(refreshing ? VISIBLE : GONE);
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setRefreshFooter(RefreshFooter refreshFooter) {
        if (footer != null) removeView(footer.getView());
        footer = refreshFooter;
        View v = footer.getView();
        v.setVisibility(loading ? VISIBLE : GONE);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
    }

    public void setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh(boolean success) {
        // The success argument is ignored and the header is simply hidden. SmartRefreshLayout
        // instead passes success to the header so that it can show a finished or failed state
        // first.
        if (!refreshing) return;
        refreshing = false;
        if (header != null) header.getView().setVisibility(GONE);
    }

    @Override
    public void finishLoadMore(boolean success) {
        // As in finishRefresh, success is ignored here, whereas the library hands it to the footer
        // before closing it.
        if (!loading) return;
        loading = false;
        if (footer != null) footer.getView().setVisibility(GONE);
    }

    /** The wrapped child: the first one that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if ((header == null || c != header.getView()) && (footer == null || c != footer.getView())) return c;
        }
        return null;
    }

    private boolean contentCanScroll(int direction) {
        View c = content();
        return c != null && c.canScrollVertically(direction);
    }

    private boolean contentBlocked() {
        return (refreshing && disableContentWhenRefresh) || (loading && disableContentWhenLoading);
    }

    private int pullFor(float dy) {
        if (refreshing || loading) return NO_PULL;
        if (dy > touchSlop && enableRefresh && !contentCanScroll(-1)) return PULL_DOWN;
        // Load-more starts only after a pull up past the trigger distance. SmartRefreshLayout by
        // default also starts it on its own when the content is scrolled to its bottom.
        if (dy < -touchSlop && enableLoadMore && !contentCanScroll(1)) return PULL_UP;
        return NO_PULL;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentBlocked()) return true;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = NO_PULL;
                break;
            case MotionEvent.ACTION_MOVE:
                pull = pullFor(ev.getY() - downY);
                return pull != NO_PULL;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentBlocked()) return true;
        float dy = ev.getY() - downY;
        View c = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = NO_PULL;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == NO_PULL) pull = pullFor(dy);
                if (pull != NO_PULL && c != null) {
                    c.setTranslationY((pull == PULL_DOWN ? Math.max(dy, 0) : Math.min(dy, 0)) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (c != null) c.setTranslationY(0);
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && pull == PULL_DOWN && dy >= triggerDistance) startRefresh();
                else if (released && pull == PULL_UP && -dy >= triggerDistance) startLoadMore();
                pull = NO_PULL;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        if (header != null) header.getView().setVisibility(VISIBLE);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        loading = true;
        if (footer != null) {
            View v = footer.getView();
            v.setVisibility(VISIBLE);
            if (footer.getSpinnerStyle() == SpinnerStyle.Scale) {
                v.setScaleY(0);
                v.animate().scaleY(1);
            }
        }
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }
}
