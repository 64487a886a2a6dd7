/*
 * Shows a list of related entries taken from WzDeatilsBean, using one layout per row with a title
 * and an optional first image. setList stores the caller's list, which getItemSize and onBindView
 * then read directly. Tapping a row opens WzDeatilsActivity again for that entry's id, with fixed
 * values for the other extras.
 */
package xyz.jallaria.tuzi.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.activity.WzDeatilsActivity;
import xyz.jallaria.tuzi.base.BaseRecyAdapter;
import xyz.jallaria.tuzi.base.BaseViewHolder;
import xyz.jallaria.tuzi.bean.WzDeatilsBean;
import xyz.jallaria.tuzi.utils.GlideUtil;

public class XiangGuanAdapter extends BaseRecyAdapter {

    /**
     * Starts as an empty list, so the adapter reports zero rows until setList is called.
     */
    private List<WzDeatilsBean.InfoBean.XiangguanBean> xgList = new ArrayList<>();


    public void setList(List<WzDeatilsBean.InfoBean.XiangguanBean> list) {
        xgList = list;
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new XiangGuanHolder(getView(parent, R.layout.xiangguan_item));
    }

    @Override
    public void onBindView(BaseViewHolder holder, int position) {


        final XiangGuanHolder xiangGuanHolder = (XiangGuanHolder) holder;
        final WzDeatilsBean.InfoBean.XiangguanBean bean = xgList.get(position);

        // The image view is shown only when the img list has at least one URL, and only the first
        // URL is loaded. Otherwise the view is set to GONE, so a recycled row does not keep the
        // previous image. getImg() must not return null.
        if (bean.getImg().size() > 0) {
            xiangGuanHolder.xg_img.setVisibility(View.VISIBLE);
            GlideUtil.setImg(getContext(), bean.getImg().get(0), xiangGuanHolder.xg_img);
        } else {
            xiangGuanHolder.xg_img.setVisibility(View.GONE);
        }
        xiangGuanHolder.xg_name.setText(bean.getTitle());

        xiangGuanHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), WzDeatilsActivity.class);
                // Every row sends empty content, leixing "3" and an empty fl, whatever the entry
                // is.
                intent.putExtra("content", "");
                intent.putExtra("pId", bean.getId());
                intent.putExtra("leixing", "3");
                intent.putExtra("fl", "");
                xiangGuanHolder.itemView.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemSize() {
        return xgList.size();
    }


    class XiangGuanHolder extends BaseViewHolder {

        TextView xg_name = findViewById(R.id.xg_name);
        ImageView xg_img = findViewById(R.id.xg_img);

        public XiangGuanHolder(View itemView) {
            super(itemView);

        }
    }


}
