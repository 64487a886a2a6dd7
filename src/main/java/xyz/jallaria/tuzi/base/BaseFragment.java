/*
 * Base fragment built as a template. onCreateView stores the inflater and calls the subclass's
 * no-argument onCreateView, which should call setContentView. That inflates the layout once, then
 * runs onInitView and then onSetView, and the cached view goes back to the framework. It also
 * shares App's helpers, a reused Intent for navigation, a top-bar lookup and a login check.
 */
package xyz.jallaria.tuzi.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.activity.LoginActivity;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.utils.SharedPreUtil;
import xyz.jallaria.tuzi.utils.ToastUtils;

public abstract class BaseFragment extends Fragment {

    public LayoutInflater inflater;
    public RelativeLayout top_left;
    public TextView top_right;
    public TextView top_con;
    private RelativeLayout hm_top;

    /**
     * One Intent is reused by every start call; setClass only replaces the target, so extras added
     * earlier stay on later launches.
     */
    public Intent intent = new Intent();
    public App app = App.getApp();
    public ToastUtils toast = App.toast;
    public Gson gson = new Gson();
    public SharedPreUtil share = App.share;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // If the subclass does not call setContentView here, getContentView returns null and the
        // fragment has no view.
        onCreateView();
        return getContentView();
    }


    protected abstract void onCreateView();

    public View getContentView() {
        return view;
    }

    public abstract void onInitView();

    public abstract void onSetView();

    private View view;


    public void setContentView(int view_id) {
        // When the view is recreated, the cached view is reused and detached from its old parent
        // so it can be attached again; onInitView and onSetView do not run again.
        if (view == null) {
            view = inflater.inflate(view_id, null);
            onInitView();
            onSetView();
        } else {
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        }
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
        // The request is started from the host activity, so the result goes to the activity's
        // onActivityResult.
        getActivity().startActivityForResult(intent, requestcode);
    }

    /**
     * Only valid after setContentView; the cast to T is unchecked and fails only where the result
     * is used.
     */
    public <T extends View> T findViewById(int id) {
        return (T) this.view.findViewById(id);
    }


    /**
     * A string of only whitespace counts as empty and returns false; a null msg throws.
     */
    public boolean judeText(String msg) {
        boolean flag = true;
        if ("".equals(msg.trim())) {
            flag = false;
        }
        return flag;
    }

    public View getTopViewBack(int color) {
        top_left = (RelativeLayout) findViewById(R.id.top_left);
        hm_top = (RelativeLayout) findViewById(R.id.hm_top);
        top_con = (TextView) findViewById(R.id.top_con);
        top_right = (TextView) findViewById(R.id.top_right);
        // color is a color resource id; 0 keeps the text color from the layout.
        if (color != 0) {
            top_con.setTextColor(getResources().getColor(color));
        }
        return hm_top;
    }

    public String obatinText(TextView text) {
        return text.getText().toString();
    }


    protected boolean panLog() {
        // The "login" preference set to "1" means logged in; anything else opens LoginActivity and
        // returns false.
        if (share.getToggleString("login").equals("1")) {
            return true;
        } else {
            startActivity(getActivity(), LoginActivity.class);
            return false;
        }
    }

}
