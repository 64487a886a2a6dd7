/*
 * Hosts a ViewPager with one WenDaFragment page and registers that page as its only observer. It
 * notifies the observer each time the fragment becomes visible again: on onHiddenChanged(false),
 * and on onResume except the first one and any while hidden. The hidden and firstResume flags
 * decide which of these paths fires.
 */
package xyz.jallaria.tuzi.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.activity.SearchActivity;
import xyz.jallaria.tuzi.adapter.ViewPagerAdapter;
import xyz.jallaria.tuzi.base.BaseFragment;
import xyz.jallaria.tuzi.face.BeiGuanCheZheListener;
import xyz.jallaria.tuzi.face.GuanChaZheListener;

public class CFragment extends BaseFragment implements View.OnClickListener,BeiGuanCheZheListener{
    private ViewPager b_pager;
    private RelativeLayout b_search;
    private List<Fragment> list = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;
    private GuanChaZheListener guanChaZheListener;
    /**
     * True while the host hides this fragment; resumes then leave the observer alone.
     */
    private boolean hidden = false;
    /**
     * Stays true until the first onResume finishes, so the resume that follows initial setup does
     * not notify.
     */
    private boolean firstResume = true;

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
        WenDaFragment wenDaFragment = new WenDaFragment();
        list.add(wenDaFragment);
        // Registration happens in onSetView, before any path that calls tongZhiGuanChaZhe.
        addGuanChaZhe(wenDaFragment);
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(),list);
        b_pager.setAdapter(viewPagerAdapter);
        b_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.b_search:
                startActivity(getActivity(),SearchActivity.class);
                break;
        }
    }

    @Override
    public void addGuanChaZhe(GuanChaZheListener guanChaZheListener) {
        // Replaces any earlier observer; only one is held at a time.
        this.guanChaZheListener = guanChaZheListener;
    }

    @Override
    public void tongZhiGuanChaZhe() {
        // guanChaZheListener must already be set by onSetView, or this throws
        // NullPointerException.
        guanChaZheListener.onToAction();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //不在最前端显示 相当于调用了onPause();
        this.hidden = hidden;
        // Example: onHiddenChanged(true) sets the flag and does nothing else, and a later
        // onHiddenChanged(false) clears it and notifies exactly once.
        if(!hidden){
            //在最前端显示 相当于调用了onResume();
            tongZhiGuanChaZhe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("wwwwwwwwwwwwwwwww",hidden+"===");
        // Skipped on the first resume and while the fragment is hidden.
        if(!hidden && !firstResume){
            tongZhiGuanChaZhe();
        }
        // Cleared after the check above, so the first resume never notifies but every later one
        // can.
        if(firstResume){
            firstResume = false;
        }

    }
}
