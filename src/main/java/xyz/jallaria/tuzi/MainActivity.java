/*
 * Main screen after login, built from four tab fragments chosen through a radio group and a bottom
 * popup that starts the post editors or a system video picker. Setup runs in order: initView
 * registers the activity as the App observer, and setView starts the version check, initializes
 * push, then checks the first tab. The version check ends, on every branch except a non-"1"
 * status, by offering notification settings when notifications are off. Push data arrives through
 * update(), which either binds the client ID to the user on the server or posts a notification. A
 * video adapter that calls back through screenListener moves its player into the full-screen
 * container and toggles orientation.
 */
package xyz.jallaria.tuzi;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.igexin.sdk.PushManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.activity.EditTiWenActivity;
import xyz.jallaria.tuzi.activity.EditTwActivity;
import xyz.jallaria.tuzi.activity.FaBuShiPinActivity;
import xyz.jallaria.tuzi.activity.LuZhiActivity;
import xyz.jallaria.tuzi.activity.WzDeatilsActivity;
import xyz.jallaria.tuzi.adapter.Video2Adapter;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.base.Observer;
import xyz.jallaria.tuzi.face.ScreenListener;
import xyz.jallaria.tuzi.fragment.AFragment;
import xyz.jallaria.tuzi.fragment.BFragment;
import xyz.jallaria.tuzi.fragment.CFragment;
import xyz.jallaria.tuzi.fragment.DFragment;
import xyz.jallaria.tuzi.getui.DemoIntentService;
import xyz.jallaria.tuzi.getui.DemoPushService;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.DialogUtils;
import xyz.jallaria.tuzi.utils.FileUtils;
import xyz.jallaria.tuzi.utils.NotificationsUtils;
import xyz.jallaria.tuzi.utils.TuiDialogUtils;

/**
 * Hosts the tab fragments, handles popup clicks, receives full-screen switches from the video list
 * and push events from the App observer.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener,ScreenListener,Observer{

    private RadioGroup readiogroup;
    /**
     * One cached instance per tab; null means that tab has not been created or reattached yet, so
     * onChecked must add it rather than show it.
     */
    private AFragment aFragment;
    private BFragment bFragment;
    private CFragment cFragment;
    private DFragment dFragment;
    private File file;
    private LinearLayout main_tj;
    private LinearLayout ftw,xsp,fsp,tw;
    /**
     * Holds only the most recent popup; each press of the add button replaces it with a new one.
     */
    private PopupWindow popupWindow;
    private  RelativeLayout main_pop_dimss,video_screen;
    /**
     * Last adapter that reported a screen switch; the back key reads it to decide whether to leave
     * full screen instead of closing the app.
     */
    private Video2Adapter video2Adapter;
    private static final int REQUEST_PERMISSION = 0;
    private Class userPushService = DemoPushService.class;

    /**
     * When the FragmentManager restores fragments after the activity is recreated, they are
     * attached before any tab is checked. Catching them here fills the cached fields, so onChecked
     * shows the restored instances instead of adding a second copy of each. Only the first
     * fragment of each type is kept.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if(aFragment == null && fragment instanceof AFragment){
            aFragment = (AFragment)fragment;
        }else if(bFragment == null && fragment instanceof BFragment){
            bFragment = (BFragment)fragment;
        }else if(cFragment == null && fragment instanceof CFragment){
            cFragment = (CFragment)fragment;
        }else if(dFragment == null && fragment instanceof DFragment){
            dFragment = (DFragment)fragment;
        }
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initView() {
        readiogroup = findViewById(R.id.readiogroup);
        main_tj = findViewById(R.id.main_tj);
        video_screen = findViewById(R.id.video_screen);
        // Registering here makes this activity the receiver of update() calls for push client IDs
        // and messages.
        App.setObserver(this);
    }

    @Override
    public void setView() {
        // The version request starts first; its callbacks may stack the update dialog and the
        // notification-settings dialog on top of the first tab.
        getVersionRequest();
        getTui();
        readiogroup.setOnCheckedChangeListener(this);
        // Checking the first tab fires onCheckedChanged, which builds the first fragment; it must
        // come after the listener is set on the line above.
        readiogroup.check(R.id.one);
        main_tj.setOnClickListener(this);
    }

    /**
     * 引导打开通知权限
     */
    private void toSetting(){
        // Confirm opens the system page for this app so the user can enable notifications; cancel
        // does nothing.
        DialogUtils dialogUtils = new DialogUtils(MainActivity.this){
            @Override
            public void setDetermine(String text) {
                Intent localIntent = new Intent();
                //跳转到应用详情设置页：
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 9 and later use the application-details settings action with a package URI;
                // older levels fall back to the legacy settings class with the package name as an
                // extra.
                if(Build.VERSION.SDK_INT >= 9){
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                }else if(Build.VERSION.SDK_INT <= 8){
                    localIntent.setAction(Intent.ACTION_VIEW);
                    localIntent.setClassName("com.android.settings","com.android.setting.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                startActivity(localIntent);
            }

            @Override
            public void setCancel() {

            }
        };
        dialogUtils.setTop("提示");
        dialogUtils.setContent("是否需要打开通知权限");
    }

    /**
     * Hides every existing tab and then either adds the chosen fragment to R.id.frame on first use
     * or shows the existing one, all in one transaction. Fragments are never removed, so each
     * keeps its state while hidden. An unknown ID only hides everything.
     */
    private void onChecked(int checkedId){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideAllFragments(ft);
        switch (checkedId){
            case R.id.one:
                if(aFragment == null){
                    aFragment =AFragment.newInstance();
                    // Only the first tab gets the screen listener, so only its video list can
                    // switch this activity into full screen.
                    aFragment.setScreen(this);
                    ft.add(R.id.frame,aFragment);
                }else {
                    ft.show(aFragment);
                }
                break;
            case R.id.tow:
                if(bFragment == null){
                    bFragment = new BFragment();
                    ft.add(R.id.frame,bFragment);
                }else {
                    ft.show(bFragment);
                }
                break;
            case R.id.three:
                if(cFragment == null){
                    cFragment = new CFragment();
                    ft.add(R.id.frame,cFragment);
                }else {
                    ft.show(cFragment);
                }
                break;
            case R.id.four:
                if(dFragment == null){
                    dFragment = DFragment.newInstance();
                    ft.add(R.id.frame,dFragment);
                }else {
                    ft.show(dFragment);
                }
                break;
        }
        // Hides and the add or show take effect together at commit, so no two tabs are ever
        // visible at once.
        ft.commit();
    }

    private void hideAllFragments(FragmentTransaction ft){
        if(aFragment != null){
            ft.hide(aFragment);
        }
        if(bFragment != null){
            ft.hide(bFragment);
        }
        if(cFragment != null){
            ft.hide(cFragment);
        }
        if(dFragment != null){
            ft.hide(dFragment);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        onChecked(checkedId);
    }

    @Override
    public void onClick(View view) {
        // The add button opens the popup; each popup choice starts its screen and then closes the
        // popup. The popup cases rely on popupWindow having been created by window().
        switch (view.getId()){
            case R.id.main_tj:
                window();
                break;
            case R.id.ftw:
                // The three editor screens share request code 392, which onActivityResult does not
                // handle, so their results are ignored here.
                startActivityForResult(this,EditTwActivity.class,392);
                popupWindow.dismiss();
                break;
            case R.id.xsp:
                startActivityForResult(this,LuZhiActivity.class,392);
                popupWindow.dismiss();
                break;
            case R.id.fsp:
                // Asks any app that can open video for a file; the result returns under 5752 and
                // is turned into a file path in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent , 5752);
                popupWindow.dismiss();
                break;
            case R.id.tw:
                startActivityForResult(this,EditTiWenActivity.class,392);
                popupWindow.dismiss();
                break;
            case R.id.main_pop_dimss:
                popupWindow.dismiss();
                break;
        }
    }

    private void window(){
        // Each call inflates a new layout and popup and rebinds the item fields to it. Focusable
        // lets the popup take touches and the back key; it is shown at the bottom of the tab
        // container across the full width.
        View v = LayoutInflater.from(this).inflate(R.layout.mian_pop,null);
         ftw = v.findViewById(R.id.ftw);
         xsp = v.findViewById(R.id.xsp);
         fsp = v.findViewById(R.id.fsp);
         tw = v.findViewById(R.id.tw);
         main_pop_dimss = v.findViewById(R.id.main_pop_dimss);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(v);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation((View) findViewById(R.id.frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        ftw.setOnClickListener(this);
        xsp.setOnClickListener(this);
        fsp.setOnClickListener(this);
        tw.setOnClickListener(this);
        main_pop_dimss.setOnClickListener(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void screenListener(Video2Adapter video2Adapter) {
        this.video2Adapter=video2Adapter;
        if (video2Adapter.getScreen()){
            video_screen.removeAllViews();
        }else {
            video_screen.addView(video2Adapter.getVideo());
        }
        fullScreen();
    }
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        if((keyCode==KeyEvent.KEYCODE_BACK)) {
            // While the last reporting adapter is in full screen, back goes to the player instead
            // of offering to close the app.
            if (video2Adapter!=null&&video2Adapter.getScreen()){
                video2Adapter.getVideo().zxh();
            }else {
                // Outside full screen, back asks for confirmation, and only confirm finishes the
                // activity.
                TuiDialogUtils dialogUtils=new TuiDialogUtils(MainActivity.this) {
                    @Override
                    public void setDetermine(String text) {
                        MainActivity.this.finish();
                    }

                    @Override
                    public void setCancel() {

                    }
                };
                dialogUtils.setContent("确定要关闭本软件吗？");
                dialogUtils.setTop("关闭");
            }
        }
        return false;

    }
    /**
     * 横竖屏幕切换
     */
    private void fullScreen() {
        // Reads the current orientation and requests the other one, so two calls return the screen
        // to where it started.
        if (this.getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful video pick is handled: the content URI is resolved to a path and
        // passed as "path" to the publish screen. A cancelled pick returns RESULT_CANCELED and is
        // skipped.
        if (requestCode == 5752 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String videoPath = FileUtils.getPath(this, uri);
            Intent intent = new Intent(this, FaBuShiPinActivity.class);
            intent.putExtra("path" ,videoPath );
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * app升级
     */
    private void getVersionRequest(){
        // Asks the server for the current app version with action "app_banben".
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("action","app_banben");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(MainActivity.this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json=new JSONObject(success);
                    // Only status "1" reads the data block; any other status ends here without the
                    // notification prompt.
                    if(json.getString("slay").equals("1")){
                        JSONObject data=json.getJSONObject("data");
                        final String banben=data.getString("banben");
                        final String dizhi=data.getString("dizhi");
                        // Any string difference triggers the dialog, not just a newer server
                        // version; for example server "1.0.1" against local "1.0.0" prompts, and
                        // so would "0.9".
                        if(!(banben).equals(getVersion())){
                            DialogUtils dialogUtils=new DialogUtils(MainActivity.this) {
                                @Override
                                public void setDetermine(String text) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    // The download address from the response is opened with
                                    // ACTION_VIEW, leaving the choice of handler to the system.
                                    Uri uri = Uri.parse(dizhi);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                                @Override
                                public void setCancel() {
                                    // Declining the update still leads to the notification check,
                                    // so both prompts never show at the same moment.
                                    if(!NotificationsUtils.isNotificationEnabled(MainActivity.this)){
                                        toSetting();
                                    }
                                }
                            };
                            dialogUtils.setContent("有新版本啦！快点下载吧！");
                            dialogUtils.setTop("版本更新");
                        }else {
                            // When the version matches, go straight to the notification check.
                            if(!NotificationsUtils.isNotificationEnabled(MainActivity.this)){
                                toSetting();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response or missing field still gets the notification check, as
                    // does a failed request below.
                    if(!NotificationsUtils.isNotificationEnabled(MainActivity.this)){
                        toSetting();
                    }
                }
            }

            @Override
            public void error(String error) {
                if(!NotificationsUtils.isNotificationEnabled(MainActivity.this)){
                    toSetting();
                }
            }
        });
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private String getVersion() {
        // Returned unchanged if the package lookup fails; otherwise replaced by the installed
        // versionName.
        String versionNum="1.0.0";
        PackageManager packageManager = this.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(this
                    .getPackageName(), 0);
            versionNum = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionNum;
    }

    /**
     * 初始化推送, 缺少权限时先申请权限
     */
    private void getTui(){
        PackageManager pkgManager = getPackageManager();
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // && binds tighter than ||, so this reads (SDK 23 or later and no storage write) or no
        // phone state. A missing phone-state permission therefore requests permissions on any API
        // level, while missing storage write alone requests only on 23 and later.
        if (Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneSatePermission) {
            requestPermission();
        } else {
            // With both permissions present, push starts at once; otherwise it starts from
            // onRequestPermissionsResult.
            PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        }
        // 注册接收推送数据的 IntentService
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Push is initialized whether both permissions were granted or not; the only
            // difference is whether the user was asked.
            if ((grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            } else {
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void update(int type, String GeTui) {
        // Type 1 carries the push client ID, which is sent to the server; any other type carries a
        // JSON message to show as a notification.
        if(type==1){
            bangId(GeTui);
        }else {
            String neiRong="";
            String title="";
            String id="";
            String fenlei="";
            String leixing="";
            try {
                // Fields are read in order; if one is missing, the ones read before it keep their
                // values and the rest stay empty strings, and a notification is still posted.
                final JSONObject jsonObject=new JSONObject(GeTui);
                neiRong=jsonObject.getString("neirong");
                title=jsonObject.getString("title");
                id=jsonObject.getString("id");
                fenlei=jsonObject.getString("fenlei");
                leixing=jsonObject.getString("leixing");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Bitmap btm = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.mipmap.logo)
                            .setContentTitle(title)
                            .setContentText(neiRong).
                                    setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
             /*设置状态栏提示*/
            mBuilder.setTicker("兔优优");
            /*设置显示数字*/
            mBuilder.setNumber(12);
             /*设置通知栏显示图标*/
            mBuilder.setLargeIcon(btm);
             /*设置通知自动取消*/
            mBuilder.setAutoCancel(true);

            Intent resultIntent = new Intent(this, WzDeatilsActivity.class);
            resultIntent.putExtra("pId",id);
            resultIntent.putExtra("leixing",leixing);
            resultIntent.putExtra("fl",fenlei);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so tapping always opens the latest message's article.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            //发送通知
            NotificationManager mNotificationManager = (NotificationManager)
                    getSystemService(NOTIFICATION_SERVICE);
            // Fixed ID 0 means each new message replaces the previous notification instead of
            // adding another.
            mNotificationManager.notify(0, mBuilder.build());
        }
    }

    private void bangId(String clientId){
        // Links the push client ID to the stored user ID under action "jima"; the response and
        // errors are both ignored.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("action","jima");
            jsonObject.put("uid",share.getToggleString("id"));
            jsonObject.put("equipment",clientId);
            Log.e("wwwwwwwwwwwwwwwwwwww",jsonObject+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(MainActivity.this, jsonObject, new Request() {
            @Override
            public void success(String success) {

            }

            @Override
            public void error(String error) {

            }
        });
    }
}
