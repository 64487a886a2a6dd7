package xyz.jallaria.tuzi.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.math.BigDecimal;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.activity.LoginActivity;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.utils.SharedPreUtil;

/**
 * Base activity: the subclass sets its layout in onCreate(), looks up views in initView() and
 * wires them in setView(). It holds shared helpers and the top bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * These top bar fields stay null until topView runs.
     */
    public RelativeLayout hm_top;
    public RelativeLayout top_left;
    public ImageView top_left_img;
    public TextView top_con;
    public TextView top_right;

    /**
     * One Intent is shared by all the start helpers, so extras put on it stay in place for later
     * launches until the caller removes them.
     */
    public Intent intent = new Intent();
    public Gson gson = new Gson();
    /**
     * This is read from App when the activity is constructed, so App.share must be set before any
     * activity starts.
     */
    public SharedPreUtil share = App.share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and views must be looked up
        // before setView wires them.
        onCreate();
        initView();
        setView();
    }

    /**
     * The subclass calls setContentView here.
     */
    protected abstract void onCreate();

    public abstract void initView();

    public abstract void setView();

    /**
     * Looks up the top bar of the current layout and shows content as its title. The bar is only
     * looked up here, so layouts without it work as long as this is not called.
     */
    public void topView(String content) {
        hm_top = (RelativeLayout) findViewById(R.id.hm_top);
        top_left = (RelativeLayout) findViewById(R.id.top_left);
        top_left_img = (ImageView) findViewById(R.id.top_left_img);
        top_con = (TextView) findViewById(R.id.top_con);
        top_right = (TextView) findViewById(R.id.top_right);
        // If the layout has no top_con, findViewById returns null and this line throws.
        top_con.setText(content);
    }

    /**
     * The top bar's left button closes the screen. topView must have run first.
     */
    public void leftfinish() {
        top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void TOASTS(String text) {
        App.toast.ToastMessageshort(text);
    }

    /**
     * Returns false for text that is blank after trimming. msg must not be null.
     */
    public boolean judeText(String msg) {
        boolean flag = true;
        // "  " gives false and " a " gives true.
        if ("".equals(msg.trim())) {
            flag = false;
        }
        return flag;
    }

    public String obatinText(TextView text) {
        return text.getText().toString();
    }

    /**
     * Logged in means the "login" preference equals "1". Otherwise the login screen is opened and
     * false is returned.
     */
    protected boolean panLog() {
        // Only an exact "1" counts; any other stored value counts as logged out.
        if (share.getToggleString("login").equals("1")) {
            return true;
        } else {
            // This goes through the shared intent, so extras left on it reach the login screen
            // too.
            startActivity(this, LoginActivity.class);
            return false;
        }
    }

    public void startActivity(Context context, Class<?> cls) {
        // setClass replaces only the target; extras and flags from earlier calls stay on the
        // intent.
        intent.setClass(context, cls);
        startActivity(intent);
    }

    public void startActivityForResult(Context context, Class<?> cls, int requestcode) {
        intent.setClass(context, cls);
        startActivityForResult(intent, requestcode);
    }

    /**
     * Sets the result, as setResult(resultCode, data), and closes the screen.
     */
    public void setResult(Intent data, int resultCode) {
        // The argument order is the reverse of Activity.setResult(int, Intent); the overload is
        // chosen by the argument types.
        setResult(resultCode, data);
        finish();
    }

    /**
     * Rounds to one decimal place, half up.
     */
    public double formatDouble1(double d) {
        // valueOf goes through the double's shortest decimal text, so 0.15 becomes 0.2 and not
        // 0.1. Half up rounds away from zero, so -2.25 becomes -2.3.
        return BigDecimal.valueOf(d).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Nothing happens when no view has focus.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                // A keyboard that was shown with SHOW_FORCED stays open.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
