package xyz.jallaria.tuzi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pager adapter with one page per image view, in list order. The views are the caller's own,
 * already loaded; pages neither repeat nor loop.
 */
public class BannerAdapter extends PagerAdapter {
    private List<ImageView> views;

    /**
     * Only the list is stored; the context argument is not kept.
     */
    public BannerAdapter(Context context, List<ImageView> views) {
        // Kept by reference, like the other adapters.
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its image view itself, so the two are the same instance.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = views.get(position);
        // A view that already has a parent makes addView throw, so each view must be removed
        // before it is added again.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This removes the same view that instantiateItem added, so the page can be added again
        // when it returns.
        container.removeView((View) object);
    }
}
