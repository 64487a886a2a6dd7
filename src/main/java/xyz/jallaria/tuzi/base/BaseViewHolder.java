package xyz.jallaria.tuzi.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder whose lookups search its item view; usable from subclass field initialisers, since
 * itemView is set by the constructor.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T findViewById(int id) {
        // The cast is unchecked, so a wrong type fails with ClassCastException at the caller's
        // assignment.
        return (T) itemView.findViewById(id);
    }
}
