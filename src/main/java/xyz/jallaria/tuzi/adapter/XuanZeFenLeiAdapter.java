/*
 * Shows categories with a selected or unselected icon taken from each bean's is_xuanze flag. A tap
 * flips that flag on the bean itself and redraws the list. Three fixed category names ignore taps.
 * getId reads the same beans and returns their selected ids joined by commas, or an empty string
 * when fewer than four are selected.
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

public class XuanZeFenLeiAdapter extends BaseAdapter {

    private Context context;
    private List<FenLeiBean.InfoBean> list = new ArrayList<>();

    public XuanZeFenLeiAdapter(Context context, List<FenLeiBean.InfoBean> list) {
        this.context = context;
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

        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.xuanzefenlei_item, null);
            holder.xuanze_text = (TextView) view.findViewById(R.id.xuanze_text);
            holder.xuanze_img = (ImageView) view.findViewById(R.id.xuanze_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final FenLeiBean.InfoBean infoBean = list.get(i);

        // Only 1 counts as selected; any other value shows the unselected icon.
        if (infoBean.getIs_xuanze() == 1) {
            holder.xuanze_img.setBackgroundResource(R.mipmap.xz);
        } else {
            holder.xuanze_img.setBackgroundResource(R.mipmap.wxz);
        }

        holder.xuanze_text.setText(infoBean.getName());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Categories are matched by name, so these three never change state through a tap.
                if (infoBean.getName().equals("关注") || infoBean.getName().equals("推荐") || infoBean.getName().equals("热点")) {
                    // these fixed categories cannot be toggled
                } else {
                    // The flag is changed on the shared bean in the list, which is how getId later
                    // sees the selection.
                    if (infoBean.getIs_xuanze() == 1) {
                        infoBean.setIs_xuanze(0);
                    } else {
                        infoBean.setIs_xuanze(1);
                    }

                    // Only the data changed, so the list must redraw to swap the icon.
                    notifyDataSetChanged();
                }


            }
        });

        return view;
    }

    /**
     * Walks the list in order. For example, if ids a, b, c and d are selected, it returns
     * "a,b,c,d".
     */
    public String getId(){
        String xuanzeId = "";
        int count=0;

        for (int i=0;i<list.size();i++){
            FenLeiBean.InfoBean bean = list.get(i);
            if (bean.getIs_xuanze() == 1) {
                count++;
                // The separator is skipped only for the first selected item.
                if (count==1){
                    xuanzeId = bean.getId();
                }else {
                    xuanzeId +=","+bean.getId();
                }
            }
        }
        // Three or fewer selected gives the same empty result as none selected, so a caller cannot
        // tell those cases apart.
        if (count<4){
            xuanzeId = "";
        }
        return xuanzeId;
    }

    class ViewHolder {
        TextView xuanze_text;
        ImageView xuanze_img;
    }
}
