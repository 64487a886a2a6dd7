/*
 * Base RecyclerView adapter that forwards item count, view-holder creation and binding to the
 * abstract getItemSize, onCreate and onBindView. It records the parent's context at creation time
 * for getContext and getHolder.
 */
package xyz.jallaria.tuzi.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecyAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private boolean refresh = false;
    public class ZanWuHolder extends BaseViewHolder {

        public ZanWuHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int  getItemSize();

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context stays null until the first holder is created; getHolder depends on it, while
        // getView uses the parent's context directly.
        context = parent.getContext();
        return onCreate(parent, viewType);

    }

    public abstract BaseViewHolder onCreate(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBindView(holder, position);
    }
    public abstract void onBindView(BaseViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return getItemSize();
    }

    protected Context getContext() {
        return context;
    }


    public BaseViewHolder getHolder(final ViewGroup parent, int itemlayout) {
        // attachToRoot is false, so the parent's layout params apply and RecyclerView attaches the
        // row itself.
        View v = LayoutInflater.from(context).inflate(itemlayout, parent, false);
        return new BaseViewHolder(v);
    }

    public View getView(final ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public void setRefresh() {
        this.refresh = true;
    }
}
