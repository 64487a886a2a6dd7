/*
 * Shows related videos for a details screen: each row inflates xiangguan_item, loads the item's
 * first image and shows its title. Tapping a row opens VideoDetailsActivity for that item, with
 * its title as content, leixing "1" and an empty fl.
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
import xyz.jallaria.tuzi.activity.VideoDetailsActivity;
import xyz.jallaria.tuzi.base.BaseRecyAdapter;
import xyz.jallaria.tuzi.base.BaseViewHolder;
import xyz.jallaria.tuzi.bean.VideoDetailsBean;
import xyz.jallaria.tuzi.utils.GlideUtil;

public class VideoXiangGuanAdapter extends BaseRecyAdapter {
    private List<VideoDetailsBean.InfoBean.XiangguanBean> xgList = new ArrayList<>();

    /**
     * Only swaps the reference and does not notify; the caller must refresh the adapter itself.
     */
    public void setList(List<VideoDetailsBean.InfoBean.XiangguanBean> xgList) {
        this.xgList = xgList;
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        View view = getView(viewGroup, R.layout.xiangguan_item);
        return new XiangGuanHolder(view);
    }

    @Override
    public void onBindView(BaseViewHolder baseViewHolder, int position) {

        XiangGuanHolder xiangGuanHolder = (XiangGuanHolder) baseViewHolder;
        VideoDetailsBean.InfoBean.XiangguanBean xiangguanBean = xgList.get(position);
        // An empty image list hands GlideUtil an empty string instead of reading past the end.
        if (xiangguanBean.getImg().size() > 0) {
            GlideUtil.setImg(getContext(), xiangguanBean.getImg().get(0), xiangGuanHolder.xg_img);
        } else {
            GlideUtil.setImg(getContext(), "", xiangGuanHolder.xg_img);
        }
        xiangGuanHolder.xg_name.setText(xiangguanBean.getTitle());
        // The listener captures this row's bean at bind time and is replaced on each rebind. The
        // details screen gets the title as content, the item id as pId, a fixed leixing of "1" and
        // an empty fl, whatever the related item is.
        xiangGuanHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), VideoDetailsActivity.class);
                intent.putExtra("content", xiangguanBean.getTitle());
                intent.putExtra("pId", xiangguanBean.getId());
                intent.putExtra("leixing", "1");
                intent.putExtra("fl","");
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemSize() {
        return xgList.size();
    }

    class XiangGuanHolder extends BaseViewHolder {
        TextView xg_name;
        ImageView xg_img;
        public XiangGuanHolder(View itemView) {
            super(itemView);
            xg_name = findViewById(R.id.xg_name);
            xg_img = findViewById(R.id.xg_img);
        }
    }
}
