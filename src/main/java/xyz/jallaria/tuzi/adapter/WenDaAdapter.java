/*
 * Fills list rows with question entries: the poster's avatar, name and time, the title, an answer
 * count, an optional badge line, and any attached images. setList supplies the entries;
 * getItemSize and onBindView both read that same list by position. Each WenDaHolder looks up its
 * views once and keeps its own Tp6Adapter for the image grid, which is reused on every bind.
 * Tapping a row opens HuiDaActivity with that row's entry.
 */
package xyz.jallaria.tuzi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.activity.HuiDaActivity;
import xyz.jallaria.tuzi.base.BaseRecyAdapter;
import xyz.jallaria.tuzi.base.BaseViewHolder;
import xyz.jallaria.tuzi.bean.WenDaBean;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.view.EaseImageView;

public class WenDaAdapter extends BaseRecyAdapter {

    private List<WenDaBean.InfoBean> list=new ArrayList<>();

    /**
     * Only swaps the reference and does not notify, so the caller has to refresh the adapter after
     * setting new data.
     */
    public void setList(List<WenDaBean.InfoBean> list){
        this.list=list;
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Each row is inflated from wenda_item, and its child views are looked up once, in the
        // holder constructor.
        return new WenDaHolder(getView(parent,R.layout.wenda_item));
    }

    @Override
    public void onBindView(BaseViewHolder holder, int position) {

        //init
        WenDaHolder wenDaHolder= (WenDaHolder) holder;
        final WenDaBean.InfoBean bean=list.get(position);

        //head
        GlideUtil.head((Activity) getContext(),bean.getHui_img(),wenDaHolder.wd_img);
        //name
        wenDaHolder.wd_name.setText(bean.getHui_name());
        //time
        wenDaHolder.wd_time.setText(bean.getTime());

        //content
        wenDaHolder.wd_content.setText(bean.getTitle());

        //huida
        wenDaHolder.wd_huida.setText(bean.getHuida_shu()+"人回答");

        //认证

        if (bean.getIs_renzheng().equals("1")){
            wenDaHolder.wd_rezheng.setVisibility(View.VISIBLE);
            wenDaHolder.wd_zhi.setVisibility(View.VISIBLE);
            // Joins the two values with a middle dot.
            wenDaHolder.wd_zhi.setText(bean.getZuzhi()+"·"+bean.getZhiwei());
        }else {
            wenDaHolder.wd_rezheng.setVisibility(View.GONE);
            wenDaHolder.wd_zhi.setVisibility(View.GONE);
        }

        final List<String> imgs=bean.getImg();

        //img
        if (imgs.size()>0){
            wenDaHolder.wd_img_view.setVisibility(View.VISIBLE);
            // The grid is hidden first and shown again only for two or more images, so a row
            // recycled from a multi-image entry doesn't keep its grid when it shows one image.
            wenDaHolder.wd_grid.setVisibility(View.GONE);
            if (imgs.size()==1){
                wenDaHolder.wd_img_content.setVisibility(View.VISIBLE);
                GlideUtil.setImg(getContext(),imgs.get(0),wenDaHolder.wd_img_content);
            }else {
                wenDaHolder.wd_img_content.setVisibility(View.GONE);
                wenDaHolder.wd_grid.setVisibility(View.VISIBLE);

                // Two images give two columns. Three or more give three, so four images fill one
                // row of three plus one cell on the next.
                if (imgs.size()==2){
                    wenDaHolder.wd_grid.setNumColumns(2);
                }else {
                    wenDaHolder.wd_grid.setNumColumns(3);
                }

                // The holder's own adapter gets the new list and is told to redraw.
                wenDaHolder.tp6Adapter.setList(imgs);
                wenDaHolder.tp6Adapter.notifyDataSetChanged();
            }
        }else {
            wenDaHolder.wd_img_view.setVisibility(View.GONE);
        }

        //item点击
        wenDaHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到回答页
                Intent intent=new Intent(wenDaHolder.itemView.getContext(), HuiDaActivity.class);
                // The whole entry is passed under the key "bean", which requires it to be
                // Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("bean",bean);
                wenDaHolder.itemView.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemSize() {
        return list.size();
    }

    class WenDaHolder extends BaseViewHolder{

        EaseImageView wd_img= (EaseImageView) findViewById(R.id.wd_img);
        TextView wd_name,wd_time,wd_content,wd_huida,wd_zhi;
        ImageView wd_rezheng,wd_img_content;
        RelativeLayout wd_img_view;
        GridView wd_grid;
        Tp6Adapter tp6Adapter;

        public WenDaHolder(View itemView) {
            super(itemView);

            wd_img.setShapeType(1);
            wd_name= (TextView) findViewById(R.id.wd_name);
            wd_time= (TextView) findViewById(R.id.wd_time);
            wd_content= (TextView) findViewById(R.id.wd_content);
            wd_huida= (TextView) findViewById(R.id.wd_huida);
            wd_rezheng= (ImageView) findViewById(R.id.wd_rezheng);
            wd_zhi= (TextView) findViewById(R.id.wd_zhi);
            wd_img_view= (RelativeLayout) findViewById(R.id.wd_img_view);
            wd_img_content= (ImageView) findViewById(R.id.wd_img_content);
            wd_grid= (GridView) findViewById(R.id.wd_grid);
            tp6Adapter=new Tp6Adapter(WenDaAdapter.this.getContext());
            // Turns off the grid's own click, press and focus handling, so the grid doesn't react
            // to taps or take focus itself.
            wd_grid.setClickable(false);
            wd_grid.setPressed(false);
            wd_grid.setEnabled(false);
            wd_grid.setFocusable(false);
            wd_grid.setFocusableInTouchMode(false);
            wd_grid.setAdapter(tp6Adapter);
        }
    }
}
