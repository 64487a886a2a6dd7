package xyz.jallaria.tuzi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xyz.jallaria.tuzi.stub.StubServer;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.utils.WxUtils;

/**
 * The start command (README): runs the app under Robolectric, its host here, from its launcher activity
 * against the stand-in server, with the permissions granted, and prints which screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            App.ip = server.base();
            App.url = server.base() + "/api.php/Api/index";
            WxUtils.oauth = server.base();
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(StartPageActivity.PERMISSIONS);
            StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = null;
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(start).getNextStartedActivity();
                Thread.sleep(20);
            }
            System.out.println("Started from StartPageActivity; the app reached: "
                    + (next == null ? "nothing (still on the start screen)" : next.getComponent().getClassName()));
        } finally {
            server.stop();
        }
    }
}
