/*
 * Binds a RecyclerView list of followed users (GuanZhuBean) through the project's BaseRecyAdapter
 * hooks: onCreate builds a GzHolder from gz_item, and onBindView fills the avatar, name and
 * certification badge. Tapping a row opens TouTiaoActivity with that user's id and name.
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
import xyz.jallaria.tuzi.activity.TouTiaoActivity;
import xyz.jallaria.tuzi.base.BaseRecyAdapter;
import xyz.jallaria.tuzi.base.BaseViewHolder;
import xyz.jallaria.tuzi.bean.GuanZhuBean;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.view.EaseImageView;

public class GzAdapter extends BaseRecyAdapter {

    private   List<GuanZhuBean> gzList =new ArrayList<>();

    /**
     * Only swaps the list reference and calls no notify method itself, so a refresh is still
     * needed before onBindView and getItemSize use the new list.
     */
    public void setList(List<GuanZhuBean> gzList){
        this.gzList=gzList;
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new GzAdapter.GzHolder(getView(parent, R.layout.gz_item));
    }

    @Override
    public void onBindView(BaseViewHolder holder, int position) {
        final GzAdapter.GzHolder gzHolder= (GzAdapter.GzHolder) holder;
        final GuanZhuBean guanZhuBean=gzList.get(position);
        GlideUtil.setImg(getContext(),guanZhuBean.getImg(),gzHolder.gz_img);
        gzHolder.gz_img.setShapeType(1);
        gzHolder.gz_name.setText(guanZhuBean.getU_name());
        // Only the exact string "0" hides the badge; "1" or any other value shows it.
        if(guanZhuBean.getIs_renzheng().equals("0")){
            gzHolder.gz_v.setVisibility(View.GONE);
        }else{
            gzHolder.gz_v.setVisibility(View.VISIBLE);
        }
        // Set again on every bind so a recycled holder opens the user now bound to it.
        gzHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), TouTiaoActivity.class);
                intent.putExtra("id",guanZhuBean.getU_id());
                intent.putExtra("name",guanZhuBean.getU_name());
                getContext().startActivity(intent);
            }
        });


    }

    @Override
    public int getItemSize() {
        return gzList.size();
    }
    /**
     * Looks up its three views once when it is created, so binding only changes their content.
     */
    public class GzHolder extends BaseViewHolder {

        EaseImageView gz_img;
        ImageView gz_v;
        TextView gz_name;
        public GzHolder(View itemView) {
            super(itemView);
            gz_img=findViewById(R.id.gz_img);
            gz_v=findViewById(R.id.gz_v);
            gz_name=findViewById(R.id.gz_name);
        }
    }
}
