package xyz.jallaria.tuzi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over the caller's own fragment list. The list is kept by reference: a caller may
 * clear and refill it and then call notifyDataSetChanged, and since every page reports
 * POSITION_NONE the pager drops the old fragments and builds the new ones. Pages that leave the
 * pager are only detached, so a page shown again is still attached to its activity when it is
 * told it is visible (the pages load their list at that moment).
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // This returns the caller's own instance. It is only asked for when no fragment is found
        // under the item's id.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The size is read on each call, so a refilled list shows once notifyDataSetChanged is
        // called.
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * One id per fragment object, so the new fragments of a refilled list are added under their
     * own names instead of the old fragments being found again at the same positions.
     */
    @Override
    public long getItemId(int position) {
        // An object's identity hash never changes, so a fragment that stays in the list finds its
        // old page again.
        return System.identityHashCode(fragments.get(position));
    }
}
