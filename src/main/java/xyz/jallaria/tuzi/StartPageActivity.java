/*
 * Splash screen that fades in the logo for three seconds, then makes sure the needed permissions
 * are held, gets one location fix, and opens the main screen or the login screen. The delayed task
 * sets a flag so onRestart knows whether the first check has already run; on return from the
 * permissions screen onRestart repeats the check and starts location once nothing is missing. The
 * location listener acts only once, storing coordinates and city on App statics and choosing the
 * next screen from saved login flags.
 */
package xyz.jallaria.tuzi;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import xyz.jallaria.tuzi.activity.LoginActivity;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.permission.PermissionsActivity;
import xyz.jallaria.tuzi.permission.PermissionsChecker;
import xyz.jallaria.tuzi.service.LocationService;

/**
 * 开屏页
 */
public class StartPageActivity extends Activity{
    private ImageView start_image;
    private AlphaAnimation Alpha;
    /**
     * Used both as the fade duration and as the delay before the permission check, so the check
     * runs as the fade ends.
     */
    private final int SPLASH_DISPLAY_LENGHT = 3000 ; // 延迟三秒有动画效果
    private String versionNum;
    private ProgressDialog progressDialogBA;
    private LocationService locationService;
    private App app=App.getApp();
    /**
     * False until the delayed task runs; onRestart returns early while it is false so the check is
     * not run twice.
     */
    private boolean initialized = false;
    private PermissionsChecker mPermissionsChecker;
    private static final int REQUEST_CODE = 0;
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        Window window = StartPageActivity.this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startpage);
        mPermissionsChecker = new PermissionsChecker(this);
        initView();
        onsuccess();
    }
    private void initView() {
        start_image = (ImageView) findViewById(R.id.start_image) ;
        initAnimation();
    }
    /**
     * 启动渐显动画
     */
    private void initAnimation() {
        Alpha = new AlphaAnimation(0, 1);
        Alpha.setDuration(SPLASH_DISPLAY_LENGHT);
        start_image.startAnimation(Alpha);
    }
    // 继续运行
    private void onsuccess() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initialized = true;
                // Any missing permission opens the permissions screen; leaving it restarts this
                // activity, and onRestart repeats the check.
                if(mPermissionsChecker.lacksPermissions(PERMISSIONS)){
                    startPermissionsActivity();
                }else {
                    setLocationService();
                }
            }
        }, SPLASH_DISPLAY_LENGHT); //3秒后执行
    }
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        if(!initialized) return; // the delayed task has not run yet and does the check itself
        if(mPermissionsChecker.lacksPermissions(PERMISSIONS)){
            startPermissionsActivity();
        }else {
            setLocationService();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//这块代码去实现禁掉返回功能的。
        if (keyCode == event.KEYCODE_BACK)
            return false;
        return false;
    }

    @Override
    public Resources getResources() {
        // Resets the configuration to defaults on every call, so resources resolve against it
        // rather than the user's settings, such as a larger font scale.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics() );
        return res;
    }
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A one-shot gate shared by every client created here, so only the first fix moves on,
            // even if setLocationService ran more than once.
            if (!locationReceived) {
                locationReceived = true;
                Log.e("sssssssssssssssssssssss","=========================");
                // A null result or server error leaves the previous App coordinates and city;
                // navigation happens either way.
                if ( location != null && location.getLocType() != BDLocation.TypeServerError ) {
                    App.lontitude=String.valueOf(location.getLongitude());
                    App.latitude=String.valueOf(location.getLatitude());
                    App.cityName=location.getCity();
                }
                // Only login "1" together with is_xuanlei "1" opens the main screen; every other
                // combination goes to login.
                if(App.share.getToggleString("login").equals("1")){
                    if(App.share.getToggleString("is_xuanlei").equals("1")){
                        Intent intent = new Intent(StartPageActivity.this, MainActivity.class);
                        StartPageActivity.this.startActivity(intent);
                        StartPageActivity.this.finish();
                    }else {
                        Intent intent = new Intent(StartPageActivity.this, LoginActivity.class);
                        StartPageActivity.this.startActivity(intent);
                        StartPageActivity.this.finish();
                    }

                }else {
                    Intent intent = new Intent(StartPageActivity.this, LoginActivity.class);
                    StartPageActivity.this.startActivity(intent);
                    StartPageActivity.this.finish();
                }

            }
        }

    };
    private boolean locationReceived=false;
    private LocationClient locationClient;
    private void setLocationService(){
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption locationOption = new LocationClientOption();
        locationClient.registerLocationListener(mListener);
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setCoorType("gcj02");
        // A scan span of 0 asks for a single fix rather than periodic updates.
        locationOption.setScanSpan(0);
        locationOption.setIsNeedAddress(true);
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setNeedDeviceDirect(false);
        locationOption.setLocationNotify(true);
        locationOption.setIgnoreKillProcess(true);
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setIsNeedLocationPoiList(true);
        locationOption.SetIgnoreCacheException(false);
        locationOption.setOpenGps(true);
        locationOption.setIsNeedAltitude(false);
        locationOption.setOpenAutoNotifyMode();
        locationClient.setLocOption(locationOption);
        locationClient.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if location was started, so the null check covers leaving during
        // the splash or the permissions screen.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(mListener);
            locationClient.stop();
        }
    }

}
