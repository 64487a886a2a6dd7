/*
 * Lists withdrawal records in a ListView by inflating tixianjilu_item for each row and filling it
 * with the record's amount and time. getView reuses a recycled row by storing its GoodsHolder in
 * the view's tag, so views are looked up only when a row is first inflated.
 */
package xyz.jallaria.tuzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.bean.JiLuBean;

public class TiXianJiLuAdapter extends BaseAdapter {
    private Context context;
    private List<JiLuBean.InfoBean> list = new ArrayList<>();
    private DecimalFormat format = new DecimalFormat("0.0");

    public TiXianJiLuAdapter(Context context,List<JiLuBean.InfoBean> list) {
        this.context = context;
        // Keeps the caller's list by reference, so changes the caller makes to it appear after
        // notifyDataSetChanged.
        this.list = list;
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
        GoodsHolder goodsHolde;
        if (view == null) {
            // A row is inflated with a null parent only when there is no recycled view; otherwise
            // the holder comes back from the tag set here.
            view = LayoutInflater.from(context).inflate(R.layout.tixianjilu_item, null);
            goodsHolde = new GoodsHolder();
            goodsHolde.tx_je = (TextView) view.findViewById(R.id.tx_je);
            goodsHolde.tx_sj = (TextView) view.findViewById(R.id.tx_sj);
            goodsHolde.tx_wc = (TextView) view.findViewById(R.id.tx_wc);
            view.setTag(goodsHolde);
        } else {
            goodsHolde = (GoodsHolder) view.getTag();
        }


        JiLuBean.InfoBean bean = list.get(i);
        // Amount and time are shown exactly as the record's strings, with the "金额：…元" and "时间："
        // labels added around them.
        goodsHolde.tx_je.setText("金额：" + bean.getJine() + "元");
        goodsHolde.tx_sj.setText("时间：" + bean.getTime());

        return view;
    }


    public class GoodsHolder {
        TextView tx_je;
        TextView tx_sj;
        TextView tx_wc;
    }

    public String formatDouble(double d) {
        return String.format("%.2f", d);
    }
}
