package xyz.jallaria.tuzi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

import xyz.jallaria.tuzi.activity.LoginActivity;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.permission.PermissionsActivity;

public class StartTest extends AppTestCase {

    private String landing() throws Exception {
        final StartPageActivity start = start(StartPageActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        return next(start).getComponent().getClassName();
    }

    @Test
    public void newUserLandsOnLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), landing());
    }

    @Test
    public void loggedInUserWithCategoriesLandsOnMain() throws Exception {
        App.share.setToggleString("login", "1");
        App.share.setToggleString("is_xuanlei", "1");
        assertEquals(MainActivity.class.getName(), landing());
    }

    @Test
    public void missingPermissionOpensPermissionScreen() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertEquals(PermissionsActivity.class.getName(), landing());
    }
}
