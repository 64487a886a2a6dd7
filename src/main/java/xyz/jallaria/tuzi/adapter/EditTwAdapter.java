/*
 * Shows a row per entry of a caller-supplied list of image files, where an entry may be null. Null
 * entries load through GlideUtil.sdcardImgMr and hide the edittw_x overlay; files load through
 * sdcardImg and show it. Tapping the overlay reports the row's index to the registered
 * OnItemListener. Tapping the row itself reports -1 for a null entry or -2 for a file. The
 * receiver can tell the two kinds apart by sign, because list indexes are never negative.
 */
package xyz.jallaria.tuzi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.utils.GlideUtil;

public class EditTwAdapter extends BaseAdapter {
    private Context context;
    /**
     * This holds the caller's list by reference, so files or null entries the caller adds or
     * removes appear once the adapter is notified.
     */
    private List<File> list;

    public EditTwAdapter(Context context, List<File> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        Log.e("ssssssssssssss", list.size() + "");
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.edittw_item, null);
            holder = new ViewHolder();
            holder.edittw_img = view.findViewById(R.id.edittw_img);
            holder.edittw_x = view.findViewById(R.id.edittw_x);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The value is chosen on every bind and captured by the row click listener below. Example:
        // a null entry at index 3 makes a row tap send -1, while its index 3 is never sent.
        final int type;
        if (list.get(i) == null) {
            type=-1;
            GlideUtil.sdcardImgMr(context, list.get(i), holder.edittw_img);
            holder.edittw_x.setVisibility(View.GONE);
        }else{
            type=-2;
            GlideUtil.sdcardImg(context, list.get(i), holder.edittw_img);
            holder.edittw_x.setVisibility(View.VISIBLE);
        }

        // The overlay is hidden on null entries, so this index callback can only fire from file
        // rows.
        holder.edittw_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemListener != null){
                    onItemListener.onItemListener(i);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemListener != null){
                    if(type==-1){
                        onItemListener.onItemListener(type);
                    }else {
                        onItemListener.onItemListener(type);
                    }
                }
            }
        });

        return view;
    }

    public class ViewHolder {
        ImageView edittw_img;
        RelativeLayout edittw_x;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * This stays null until setOnItemListener is called; both click handlers check it, so taps
     * before registration are ignored.
     */
    private OnItemListener onItemListener;

    public interface OnItemListener {
        void onItemListener(int i);
    }

}
