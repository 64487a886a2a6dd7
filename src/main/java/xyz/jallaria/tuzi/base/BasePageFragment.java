/*
 * Base fragment that loads data lazily. The subclass's lazy() runs only once the view has been
 * inflated and the fragment is visible to the user. lazyLoad is called both after the first
 * inflation in setContentView and from onVisible, so whichever of the two comes second triggers
 * the load. The flags are never cleared, so lazy runs again each time the page becomes visible.
 */
package xyz.jallaria.tuzi.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.utils.SharedPreUtil;
import xyz.jallaria.tuzi.utils.ToastUtils;

public abstract class BasePageFragment extends Fragment {

    public Intent intent = new Intent();

    public App app = App.getApp();
    public ToastUtils toast = App.toast;
    public Gson gson = new Gson();
    public SharedPreUtil share = App.share;


    protected boolean isVisible;
    private boolean isPrepared;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subclass should return setContentView(inflater, layoutId), which caches and prepares
        // the view.
        return onCreateView(inflater);
    }

    protected abstract View onCreateView(LayoutInflater inflater);


    public View view;

    public abstract void onInitView();

    public abstract void onSetView();

    public View setContentView(LayoutInflater inflater, int view_id) {
        if (view == null) {
            view = inflater.inflate(view_id, null);
            onInitView();
            onSetView();
            // This must be set before lazyLoad, or the check there always fails on first
            // inflation.
            isPrepared = true;
            lazyLoad();
        } else {
            // On recreation, the cached view is detached from its old parent so the framework can
            // attach it again; lazy is not triggered from here again.
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        }
        return view;
    }

    /**
     * Only valid after setContentView; the cast to T is unchecked.
     */
    public <T extends View> T findViewById(int id) {
        return (T) this.view.findViewById(id);
    }


    public void startActivity(Context context, Class<?> cls) {
        intent.setClass(context, cls);
        startActivity(intent);
    }

    public void startActivityForResult(Context context, Class<?> cls, int requestcode) {
        intent.setClass(context, cls);
        startActivityForResult(intent, requestcode);
    }

    public void startForResult(Context context, Class<?> cls, int requestcode) {
        intent.setClass(context, cls);
        getActivity().startActivityForResult(intent, requestcode);
    }

    protected void TOASTS(String text) {
        toast.ToastMessageshort(text);
    }

    protected void TOASTL(String text) {
        toast.ToastMessageLong(text);
    }

    public boolean judeText(String msg) {
        boolean flag = true;
        if ("".equals(msg.trim())) {
            flag = false;
        }
        return flag;
    }



    protected abstract void lazy();

    public String obatinText(TextView text) {
        return text.getText().toString();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("ddddddddddddddd","22222222222222");
        // Reads the hint back after super has stored it. ViewPager may call this before the view
        // exists, and lazyLoad then waits for isPrepared.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        }else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void lazyLoad() {
        // For example, if the page becomes visible before inflation, this returns. When
        // setContentView then sets isPrepared, its own lazyLoad call runs lazy.
        if (!isPrepared || !isVisible ) {
            Log.e("sssssssssssssssss","------------------");
            return;
        }else {
            Log.e("aaaaaaaaaaaaaaa","dddddddddddddddddddddd");
            lazy();
        }
    }


    /**
     * Hook with no action by default; subclasses may override it to react when the page is hidden.
     */
    protected void onInvisible() {}
}
