package xyz.jallaria.tuzi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xyz.jallaria.tuzi.activity.PassLoginActivity;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.stub.Store;
import xyz.jallaria.tuzi.stub.StubServer;
import xyz.jallaria.tuzi.utils.WxUtils;

/** Starts the stand-in server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        App.ip = server.base();
        App.url = server.base() + "/api.php/Api/index";
        WxUtils.oauth = server.base();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StartPageActivity.PERMISSIONS);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Makes an account on the stand-in server and logs in to it through the password login screen. */
    protected Store.User signIn(String phone, String nickname) throws Exception {
        Store.User user;
        synchronized (server) {
            user = server.newUser(phone, nickname, "");
            user.password = "secret1";
            user.is_xuanlei = "1";
        }
        PassLoginActivity login = start(PassLoginActivity.class);
        type(login, R.id.edit1, phone);
        type(login, R.id.edit3, "secret1");
        click(login, R.id.btn3);
        waitFor(() -> App.share.getToggleString("login").equals("1") && login.isFinishing());
        return user;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the given one started, or null. */
    protected Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
    }
}
