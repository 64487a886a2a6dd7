/*
 * Shows a RecyclerView list of HangYeBean1 entries in two row styles, chosen by each bean's
 * getType. Type 1 rows use hangye_item1 and only show a name. Every other type uses hangye_item
 * and passes a tap to the HangYeItemListener set by the caller.
 */
package xyz.jallaria.tuzi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.bean.HangYeBean1;

public class HangYeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HangYeBean1> list = new ArrayList<>();

    /**
     * Replaces the list without notifying, so the caller must refresh the adapter afterwards.
     */
    public void setList(List<HangYeBean1> list) {
        this.list = list;
    }

    private Context context;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v;
        // Both layouts are wrapped in HangYangHolder, so each must contain hangye_text; any type
        // other than 1 falls to hangye_item.
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hangye_item1, parent, false);
            return new HangYangHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hangye_item, parent, false);

        }
        return new HangYangHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final HangYeBean1 bean=list.get(position);

        // Type 1 rows get no click listener. RecyclerView pools holders by view type, so a type-1
        // holder never carries a listener left from another type.
        if(getItemViewType(position)==1){
            HangYangHolder h=(HangYangHolder)holder;
            h.hangye_text.setText(bean.getName());
        }else{
            final HangYangHolder h=(HangYangHolder)holder;
            h.hangye_text.setText(bean.getName());
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until setHangYeItemListener has supplied a listener.
                    if(hangYeItemListener!=null){
                        hangYeItemListener.HangYeItem(bean);
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        Log.e("ssssssssssssss",list.size()+"=========]");

        return list.size();
    }

    /**
     * Reads the type straight from the bean, so the position must lie within the current list.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }


    class HangYangHolder extends RecyclerView.ViewHolder {

        TextView hangye_text;
        public HangYangHolder(View itemView) {
            super(itemView);
            hangye_text=itemView.findViewById(R.id.hangye_text);

        }




    }
    public interface HangYeItemListener{
        void HangYeItem(HangYeBean1 bean);
    }
    private HangYeItemListener hangYeItemListener;

    public void setHangYeItemListener(HangYeItemListener hangYeItemListener){
        this.hangYeItemListener=hangYeItemListener;

    }
}
