/*
 * Lists category names and reports a tapped row's category bean to a listener that can be set at
 * any time. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package xyz.jallaria.tuzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.bean.FenLeiBean;

public class XuanFenLeiAdapter extends BaseAdapter {

    private List<FenLeiBean.InfoBean> wList = new ArrayList<>();
    private Context context;

    /**
     * This may be null, and a tap then does nothing; it is read when the tap happens, not when the
     * row is bound.
     */
    private XuanFenLeiListener xuanFenLeiListener;

    public void setXuanFenLeiListener(XuanFenLeiListener xuanFenLeiListener) {
        this.xuanFenLeiListener = xuanFenLeiListener;
    }

    public XuanFenLeiAdapter(Context context, List<FenLeiBean.InfoBean> wlist) {
        this.wList = wlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return wList.size();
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
        ViewHolder holder = null;

        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.xuanfeilei_item, null);
            holder = new ViewHolder();
            holder.xfl_text = (TextView) view.findViewById(R.id.xfl_text);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }

        final FenLeiBean.InfoBean bean = wList.get(i);

        holder.xfl_text.setText(bean.getName());

        // The listener is set again on every bind, so a recycled row reports the bean it currently
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (xuanFenLeiListener != null) {
                    xuanFenLeiListener.xuanFenLeiListener(bean);
                }
            }
        });

        return view;
    }

    class ViewHolder {
        TextView xfl_text;
    }

    /**
     * Callback that receives the tapped category bean.
     */
    public interface XuanFenLeiListener {
        void xuanFenLeiListener(FenLeiBean.InfoBean bean);
    }


}
