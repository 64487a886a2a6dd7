/*
 * Shows the settings screen: a login/logout button, entries for editing personal info and the
 * about page, and the app's version name. setView chooses the button label from the stored "login"
 * value, and onClick reads that label back to decide what to do, so the two strings must stay
 * identical. Logging out clears the stored data, sends a refresh broadcast and finishes with
 * result 342. Logging in starts LoginActivity with request 341, and a 341 result is passed back up
 * before this screen closes.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseActivity;

/**
 * Activity 设置
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 退出
     */
    private TextView set_exit;
    /**
     * 编辑个人信息
     */
    private LinearLayout set_bianji;
    /**
     * 关于
     */
    private LinearLayout set_guanyu;
    /**
     * 版本号
     */
    private TextView banben;


    @Override
    protected void onCreate() {

        setContentView(R.layout.activity_set);

        topView("设置");
    }

    @Override
    public void topView(String content) {
        super.topView(content);

        leftfinish();
    }

    @Override
    public void initView() {

        set_exit= (TextView) findViewById(R.id.set_exit);
        set_bianji= (LinearLayout) findViewById(R.id.set_bianji);
        set_guanyu= (LinearLayout) findViewById(R.id.set_guanyu);
        banben= (TextView) findViewById(R.id.banben);
    }

    @Override
    public void setView() {

        // Only the exact stored value "1" counts as logged in; any other value shows the login
        // label.
        if(share.getToggleString("login").equals("1")){
            set_exit.setText("退出");
        }
        else{
            set_exit.setText("登录");
        }

        banben.setText(getVersion());
        set_exit.setOnClickListener(this);
        set_bianji.setOnClickListener(this);
        set_guanyu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.set_bianji:

                startActivity(SetActivity.this, GeRenXinXiActivity.class);
                break;
            case R.id.set_guanyu:

                startActivity(SetActivity.this, GuanYuActivity.class);
                break;
            case R.id.set_exit:

                if(obatinText(set_exit).equals("退出")) {
                    share.clearData();
                    Intent intent = new Intent();
                    // The broadcast has only an action and no extras, so receivers must reread any
                    // state they need.
                    intent.setAction("xyz.shiweixian.toutiao.tongzhi.login.refresh");
                    sendBroadcast(intent);
                    setResult(342);
                    finish();
                }
                else{
                    startActivityForResult(SetActivity.this, LoginActivity.class,341);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        /**
         * 登录成功
         */
        if(requestCode==341&&resultCode==341){
            // Forwards the login result code unchanged, so whatever opened settings also sees 341
            // and this screen closes.
            setResult(341);
            finish();
        }
    }

    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    private String getVersion() {
        // Stays "1.0.0" only when looking up this app's own package fails.
        String versionNum="1.0.0";
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionNum = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return   versionNum;


    }
}
