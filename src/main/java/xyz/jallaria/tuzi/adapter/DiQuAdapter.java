/*
 * Feeds a list widget from the caller's list of DiQuBean.ListBean rows. It inflates dq_item only
 * when no recycled view is offered and caches the row's two children in a ViewHolder kept as the
 * view's tag. Each row shows the bean's name, and the dq_right image depends on getIs_xia(). Row
 * clicks pass the bean and a 0/1 flag to the DiQuSelectListener registered through
 * setDiQuListener; until one is registered, clicks do nothing.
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
import xyz.jallaria.tuzi.bean.DiQuBean;

public class DiQuAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's own list object, so later changes the caller
     * makes appear after a notifyDataSetChanged.
     */
    private List<DiQuBean.ListBean> list=new ArrayList<>();

    public DiQuAdapter(Context context,List<DiQuBean.ListBean> list){
        this.context=context;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder comes from the recycled view's tag, so findViewById runs only for newly
        // inflated rows.
        ViewHolder holder=null;
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.dq_item,null);
            holder=new ViewHolder();
            holder.dq_text=view.findViewById(R.id.dq_text);
            holder.dq_right=view.findViewById(R.id.dq_right);
            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag();
        }

        final DiQuBean.ListBean bean=list.get(i);

        holder.dq_text.setText(bean.getName());
        // Only 0 hides the image; any other value, not just 1, shows it.
        if(bean.getIs_xia()==0){
            holder.dq_right.setVisibility(View.GONE);
        }else{
            holder.dq_right.setVisibility(View.VISIBLE);
        }

        // A fresh listener is attached on every bind, so a recycled row reports the bean it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(diQuSelectListener!=null){
                    // The flag is 1 only when getIs_xia() is exactly 1; a value of 2 shows the
                    // image above but reports 0 here.
                    if(bean.getIs_xia()==1) {
                        diQuSelectListener.selectItem(bean, 1);
                    }else {
                        diQuSelectListener.selectItem(bean,0);
                    }
                }
            }
        });

        return view;
    }

    class ViewHolder{
        TextView dq_text;
        ImageView dq_right;
    }

    public interface DiQuSelectListener{
        public void selectItem(DiQuBean.ListBean bean,int is_next);
    }

    private DiQuSelectListener diQuSelectListener;
    public void setDiQuListener(DiQuSelectListener diQuSelectListener){
        this.diQuSelectListener=diQuSelectListener;
    }

}
