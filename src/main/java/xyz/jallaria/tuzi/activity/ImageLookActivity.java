/*
 * Full-screen viewer for a list of image URLs passed in the intent extra "list" as a serializable
 * List<String>. setView builds one ImageView per entry, loads each through GlideUtil.setImg2, and
 * gives the views to a BannerAdapter on a ViewPager. A "current/total" counter is updated on every
 * page selection, and image_look_finish closes the screen.
 */
package xyz.jallaria.tuzi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.BannerAdapter;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.utils.GlideUtil;

public class ImageLookActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager look_pager;
    private List<ImageView> imgs = new ArrayList<>();
    private RelativeLayout image_look_finish;
    private TextView image_look_num;
    /**
     * Total image count, cached so the page listener can build the counter text.
     */
    private int size = 0;
    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_imagelook);
    }

    @Override
    public void initView() {
        look_pager = findViewById(R.id.look_pager);
        image_look_finish = findViewById(R.id.image_look_finish);
        image_look_num = findViewById(R.id.image_look_num);
    }

    @Override
    public void setView() {
        List<String> list = (List<String>) getIntent().getSerializableExtra("list");
        size = list.size();
        // The pager opens on its first page, so the counter starts at "1/" plus the total.
        image_look_num.setText("1/" + size);
        for(int i=0; i<list.size(); i++){
            ImageView imageView = new ImageView(this);
            // CENTER_CROP fills each page and crops any overflowing edges instead of letterboxing.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.setImg2(this,list.get(i),imageView);
            imgs.add(imageView);
        }
        BannerAdapter bannerAdapter = new BannerAdapter(this,imgs);
        look_pager.setAdapter(bannerAdapter);
        image_look_finish.setOnClickListener(this);

        look_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {//监听滑动
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based and is added to 1 before string concatenation, e.g. the
                // third of five pages gives position 2 and the text "3/5".
                image_look_num.setText(position+1 + "/" + size);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_look_finish:
                finish();
                break;
        }
    }
}
