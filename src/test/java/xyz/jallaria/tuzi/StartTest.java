/*
 * Robolectric tests of where the start page sends the user. Most tests launch StartPageActivity,
 * let three seconds of main-looper time pass, wait until it starts another activity and check
 * which one; the result depends on the stored login toggles and on which permissions are granted.
 * One test instead destroys the splash and checks that it leaves no location listeners behind.
 */
package xyz.jallaria.tuzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import xyz.jallaria.tuzi.activity.LoginActivity;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.permission.PermissionsActivity;

public class StartTest extends AppTestCase {

    /**
     * Advancing the main looper by three seconds lets the splash's delayed work run; the poll then
     * waits for the started activity, whose class name is returned.
     */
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
    public void splashStopsFollowingTheLocationOnceGone() throws Exception {
        ActivityController<StartPageActivity> splash = Robolectric.buildActivity(StartPageActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        // The splash is driven through its remaining lifecycle, so the assertion requires every
        // location listener to be removed by the time it is destroyed.
        splash.pause().stop().destroy();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void loggedInUserWithCategoriesLandsOnMain() throws Exception {
        // With both toggles set to "1" the route is MainActivity instead of login.
        App.share.setToggleString("login", "1");
        App.share.setToggleString("is_xuanlei", "1");
        assertEquals(MainActivity.class.getName(), landing());
    }

    @Test
    public void missingPermissionOpensPermissionScreen() throws Exception {
        // Denying the camera permission on its own is enough to route to the permission screen.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertEquals(PermissionsActivity.class.getName(), landing());
    }
}
