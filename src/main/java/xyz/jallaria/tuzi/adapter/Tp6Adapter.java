package xyz.jallaria.tuzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.utils.GlideUtil;

/**
 * Grid adapter of picture thumbnails, one cell per image URL, loaded through GlideUtil. It is set
 * on its grid before any list arrives, so it counts 0 until setList; a null list also counts 0.
 * The grids are made unclickable by their owners, so the cells handle no clicks.
 */
public class Tp6Adapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public Tp6Adapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference; the caller notifies the change itself.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // This assumes setList was given a non-null list; only getCount guards against null.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids change whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled cell reuses the holder kept in its tag. A new cell is inflated without being
        // attached, because the grid adds it itself.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.tp6_item, viewGroup, false);
            holder = new ViewHolder();
            holder.tp6_img = view.findViewById(R.id.tp6_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The URL is set on every bind, so a reused cell is always given this position's picture.
        GlideUtil.setImg(context, list.get(i), holder.tp6_img);
        return view;
    }

    class ViewHolder {
        ImageView tp6_img;
    }
}
