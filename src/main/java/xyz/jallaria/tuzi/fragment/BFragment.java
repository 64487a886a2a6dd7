/*
 * Hosts a ViewPager with a single XiaoShiPinFragment page, and opens SearchActivity when the
 * search view is clicked. It uses the same fragment_b layout as CFragment.
 */
package xyz.jallaria.tuzi.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.activity.SearchActivity;
import xyz.jallaria.tuzi.adapter.ViewPagerAdapter;
import xyz.jallaria.tuzi.base.BaseFragment;

public class BFragment extends BaseFragment implements View.OnClickListener{
    private ViewPager b_pager;
    private RelativeLayout b_search;
    private List<Fragment> list = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.fragment_b);
    }

    @Override
    public void onInitView() {
        b_pager = (ViewPager) findViewById(R.id.b_pager);
        b_search = (RelativeLayout) findViewById(R.id.b_search);
    }

    @Override
    public void onSetView() {
        // The page list is filled here only; each further onSetView call would add one more
        // XiaoShiPinFragment to the same list.
        XiaoShiPinFragment videoFragment = new XiaoShiPinFragment();
        list.add(videoFragment);
        // getChildFragmentManager keeps the page nested under this fragment instead of under the
        // activity.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(),list);
        b_pager.setAdapter(viewPagerAdapter);
        b_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only b_search is registered with this listener, so it is the only case.
        switch (view.getId()){
            case R.id.b_search:
                startActivity(getActivity(),SearchActivity.class);
                break;
        }
    }
}
