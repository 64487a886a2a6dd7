/*
 * Lists FenLeiBean.InfoBean rows by name and, when update is 1, makes them deletable. In that mode
 * a delete icon appears, and a tap reports the bean to the FenLeiListener with flag 1, removes it
 * from the shared list and redraws. Rows whose name equals either of the two literals tested in
 * getView never show the icon and ignore taps. getId joins the current ids with commas, and
 * getList returns the same list object, so both reflect deletions made by taps.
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

public class FenLeiAdapter extends BaseAdapter {
    private Context context;
    private List<FenLeiBean.InfoBean> list=new ArrayList<>();
    /**
     * Only the value 1 enables the delete icon and the tap handler. setUpdate does not redraw, so
     * callers refresh to update icons.
     */
    private int update=0;

    public FenLeiAdapter(Context context,List<FenLeiBean.InfoBean> list){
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.fenlei_item,null);
            holder=new ViewHolder();
            holder.fl_text=(TextView)view.findViewById(R.id.fl_text);
            holder.fl_delete_btn=(ImageView) view.findViewById(R.id.fl_delete_btn);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }

        final FenLeiBean.InfoBean bean=list.get(i);

        holder.fl_text.setText(bean.getName());

        // This is the same three-part test the tap handler uses, so the icon shows on exactly the
        // rows the handler accepts as of the last bind.
        if(update==1&&!bean.getName().equals("关注")&&!bean.getName().equals("推荐")){
            holder.fl_delete_btn.setVisibility(View.VISIBLE);
        }else{
            holder.fl_delete_btn.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told before the removal, while the bean is still in the list.
                // With no listener set, the row is kept even in update mode.
                if(fenLeiListener!=null&&update==1&&!bean.getName().equals("关注")&&!bean.getName().equals("推荐")){
                    fenLeiListener.onFenLeiListener(bean,1);
                    // This uses the index captured at bind time; notifyDataSetChanged rebinds all
                    // rows so their captured indexes match the shortened list.
                    list.remove(i);
                    notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    public void setUpdate(int update){
        this.update=update;
    }

    class ViewHolder{
        TextView fl_text;
        ImageView fl_delete_btn;
    }

    private FenLeiListener fenLeiListener;

    public void setFenLeiListener(FenLeiListener fenLeiListener){
        this.fenLeiListener=fenLeiListener;
    }

    public String getId(){
        // Only the first id is added without a leading comma. Example: ids 3, 7 and 9 give
        // "3,7,9", in list order.
        String ids="";
        for (int i=0;i<list.size();i++){
            FenLeiBean.InfoBean bean=list.get(i);
            if(i==0){
                ids=bean.getId();
            }else{
                ids+=","+bean.getId();
            }
        }
        return ids;
    }

    public List<FenLeiBean.InfoBean> getList(){
        // This returns the live list, not a copy, so edits through it change what the adapter
        // draws.
        return list;
    }
}
