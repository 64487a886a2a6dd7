/*
 * Lists FenLeiBean.InfoBean names in the fenlei_item layout and shows the fl_jh icon on every row.
 * When update is 1 and a FenLeiListener is set, tapping a row reports the bean with flag 0, then
 * removes it from the caller's list and redraws. Unlike FenLeiAdapter, no row names are excluded
 * from this.
 */
package xyz.jallaria.tuzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.bean.FenLeiBean;
import xyz.jallaria.tuzi.listener.FenLeiListener;

public class FenLeiTjAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's list object, so removals here change the
     * caller's list as well.
     */
    private List<FenLeiBean.InfoBean> list=new ArrayList<>();
    /**
     * The value starts at 0, so rows ignore taps until setUpdate(1) is called.
     */
    private int update=0;

    public FenLeiTjAdapter(Context context, List<FenLeiBean.InfoBean> list) {
        this.context = context;
        this.list=list;
    }
    @Override
    public int getCount() {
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
        ViewHolder holder=null;
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.fenlei_item,null);
            holder=new ViewHolder();
            holder.fl_text=(TextView)view.findViewById(R.id.fl_text);
            holder.fl_delete_btn=(ImageView) view.findViewById(R.id.fl_delete_btn);
            holder.fl_jh=(ImageView)view.findViewById(R.id.fl_jh);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }

        final FenLeiBean.InfoBean bean=list.get(i);

        holder.fl_text.setText(bean.getName());
        // This is set on every bind because the row may be a recycled view.
        holder.fl_jh.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the row is kept, so the listener hears about every removal
                // this adapter makes.
                if(fenLeiListener!=null&&update==1){
                    fenLeiListener.onFenLeiListener(bean,0);
                    // This uses the index captured at bind time; the full redraw that follows
                    // rebinds the remaining rows with their new indexes.
                    list.remove(i);
                    notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    /**
     * No redraw is needed for this to work, because the tap handler reads the field at tap time,
     * not at bind time.
     */
    public void setUpdate(int update){
        this.update=update;
    }

    class ViewHolder{
        TextView fl_text;
        ImageView fl_delete_btn;
        ImageView fl_jh;
    }

    private FenLeiListener fenLeiListener;

    public void setFenLeiListener(FenLeiListener fenLeiListener){
        this.fenLeiListener=fenLeiListener;
    }
}
