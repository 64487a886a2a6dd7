package xyz.jallaria.tuzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import xyz.jallaria.tuzi.activity.PassLoginActivity;
import xyz.jallaria.tuzi.activity.XuanActivity;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.stub.Store;
import xyz.jallaria.tuzi.stub.StubServer;
import xyz.jallaria.tuzi.utils.WxUtils;

/** Starts the stand-in server for each test and points the app at it; the helpers the job tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StubServer server;
    protected Application app;
    /** Copies of the intents started in this test, as they were when started: the screens put extras on
     *  one shared Intent and remove them right after starting it. */
    private final List<Intent> launches = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server. The app's static addresses point at it before any screen
        // is built, including WxUtils.oauth, so the WeChat code exchange reaches it too.
        server = StubServer.start();
        App.ip = server.base();
        serverBack();
        WxUtils.oauth = server.base();
        app = RuntimeEnvironment.getApplication();
        // Grants these up front so permission checks on the screens pass without a prompt.
        shadowOf(app).grantPermissions(StartPageActivity.PERMISSIONS);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Before
    public void copyLaunches() {
        // The monitor sees every started intent and stores a copy, because the screens strip
        // extras right after starting. Returning null lets the start go ahead unchanged.
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                launches.add(new Intent(intent));
                return null;
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is wall-clock because replies come from real server and HTTP threads. Each
        // turn runs main-thread work, checks, then sleeps 20 ms. A condition that holds at the
        // deadline still passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Makes an account on the stand-in server, with the password "secret1" and its categories chosen. */
    protected Store.User user(String phone, String nickname) {
        synchronized (server) {
            // Server threads read the store, so the new account is filled in under the server's
            // monitor.
            Store.User user = server.newUser(phone, nickname, "");
            user.password = "secret1";
            user.is_xuanlei = "1";
            return user;
        }
    }

    /** Makes an account on the stand-in server and logs in to it through the password login screen. */
    protected Store.User signIn(String phone, String nickname) throws Exception {
        Store.User user = user(phone, nickname);
        PassLoginActivity login = start(PassLoginActivity.class);
        type(login, R.id.edit1, phone);
        type(login, R.id.edit3, "secret1");
        click(login, R.id.btn3);
        // Waits for both the stored login and the screen's finish, so the caller starts from a
        // closed login screen.
        waitFor(() -> App.share.getToggleString("login").equals("1") && login.isFinishing());
        return user;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the given one started, or null. */
    protected Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the following
        // start, and null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next activity the given one started, checked to be cls. */
    protected Intent assertNext(Activity from, Class<? extends Activity> cls) {
        Intent intent = next(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen the given one started next, checking which one it is. */
    protected <T extends Activity> T open(Activity from, Class<T> cls) {
        // Builds the child from the very intent that was started. handBack needs that same object
        // to find the request.
        return start(cls, assertNext(from, cls));
    }

    /** The next activity the given one started, checked to be cls, with the extras it had when started. */
    protected Intent launched(Activity from, Class<? extends Activity> cls) {
        assertNext(from, cls);
        // Assumes the latest start in this test is the one assertNext just took from `from`.
        return launches.get(launches.size() - 1);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    protected void handBack(Activity parent, Activity child) {
        // Robolectric matches the child's intent to the parent's startActivityForResult call to
        // recover the request code. A child built from another intent gets no match.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
    }

    protected void idle() {
        // Runs only tasks that are due now; delayed ones need idleFor on the looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitForToast(String toast) throws Exception {
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /** Opens the main screen's add popup and taps one of its entries; returns what that started. */
    protected Intent fromPopup(MainActivity main, int entry) {
        click(main, R.id.main_tj);
        PopupWindow pop = popup();
        // The popup must show after the tap and close once an entry is tapped.
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(entry).performClick();
        assertFalse(pop.isShowing());
        return next(main);
    }

    // ---- what the screens show ----

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The resource the view's background was made from. */
    protected static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    protected static int icon(View parent, int id) {
        return shadowOf(parent.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The visible texts under the view, each followed by "|". */
    protected static String shown(View view) {
        // Views that are GONE or INVISIBLE add nothing, and neither do their children.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The shown row of the list with a text that is exactly the given one, or null. */
    protected static View rowOf(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Bracketing with "|" makes the match whole, so "视频" does not match a row showing
            // "小视频".
            if (("|" + shown(list.getChildAt(i))).contains("|" + text + "|")) return list.getChildAt(i);
        }
        return null;
    }

    // ---- lists ----

    protected static int count(RecyclerView list) {
        // -1 tells "no adapter yet" apart from an empty list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The list's row at position (RecyclerView or AdapterView), once the list has it, scrolled to and laid out. */
    protected View row(View list, int position) throws Exception {
        View[] row = new View[1];
        waitFor(() -> {
            // Scrolls again on every try, since the row's view exists only once it is laid out in
            // view.
            scrollTo(list, position);
            if (list instanceof RecyclerView) {
                RecyclerView.LayoutManager rows = ((RecyclerView) list).getLayoutManager();
                row[0] = rows == null ? null : rows.findViewByPosition(position);
            } else {
                AdapterView<?> rows = (AdapterView<?>) list;
                // AdapterView children count from the first visible position: position 5 with 3
                // first visible is child 2.
                row[0] = rows.getChildAt(position - rows.getFirstVisiblePosition());
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Lays the screen out at the display's size. */
    protected void layout(View v) {
        idle();
        DisplayMetrics m = app.getResources().getDisplayMetrics();
        View root = v.getRootView();
        // Measures EXACTLY at the display size, because no real window lays the views out.
        root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, m.widthPixels, m.heightPixels);
    }

    /** Scrolls the list (RecyclerView or AdapterView) to the position and lays it out. */
    protected void scrollTo(View content, int position) {
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).scrollToPosition(position);
        } else {
            ((AdapterView<?>) content).setSelection(position);
        }
        layout(content);
    }

    /** Drags a finger down (from < to) or up over the view. */
    protected void drag(View layout, float from, float to) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves 10 ms apart, each adding a fifth of the distance: from 100 to 300 gives
            // 140, 180, 220, 260, 300.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 5, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, to, 0));
    }

    /** Points the app at a closed loopback port, so its requests fail as with the server out of reach. */
    protected void serverOutOfReach() throws IOException {
        // Port 0 lets the system pick a free port. The socket closes when the try block ends, so
        // connections to that port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            App.url = "http://127.0.0.1:" + closed.getLocalPort() + "/api.php/Api/index";
        }
    }

    /** Points the app at the stand-in server. */
    protected void serverBack() {
        App.url = server.base() + "/api.php/Api/index";
    }

    /** Scrolls the list to its start and drags its refresh layout down. */
    protected void pullDown(View content) {
        scrollTo(content, 0);
        // The refresh layout is expected to be the list's direct parent.
        drag((View) content.getParent(), 100, 300);
    }

    /** Scrolls the list to its end and drags its refresh layout up. */
    protected void pullUp(View content) {
        // With no adapter, count() is -1 and the position becomes -2.
        scrollTo(content, content instanceof RecyclerView ? count((RecyclerView) content) - 1
                : ((AdapterView<?>) content).getAdapter().getCount() - 1);
        drag((View) content.getParent(), 300, 100);
    }

    // ---- content in the stand-in's store ----

    protected Store.Post post(String id, String kind, Store.User by, String text, String... imgs) {
        Store.Post p = new Store.Post();
        p.id = id;
        p.kind = kind;
        p.uid = by.id;
        p.text = text;
        p.imgs.addAll(Arrays.asList(imgs));
        // Each post is stamped with the current time.
        p.time = System.currentTimeMillis();
        synchronized (server) {
            server.posts.put(id, p);
        }
        return p;
    }

    /** A comment on a post (commentId "") or a reply in a comment's thread (postId ""), replying to replyTo if given. */
    protected Store.Comment comment(String id, String postId, String commentId, String replyTo, Store.User by, String content) {
        Store.Comment c = new Store.Comment();
        c.id = id;
        c.postId = postId;
        c.commentId = commentId;
        c.replyTo = replyTo;
        c.uid = by.id;
        c.content = content;
        c.time = System.currentTimeMillis();
        synchronized (server) {
            server.comments.put(id, c);
        }
        return c;
    }

    // ---- images ----

    /** Writes a small real image (PNG or, by its name, JPEG) into the device's Pictures folder, where the
     *  image picker looks. */
    protected static File picture(String name, int color) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        // A 40×30 solid bitmap. It is written as JPEG unless the name ends in ".png"; quality 90
        // affects only JPEG.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Waits until the picker lists the given pictures; returns its window's root view. */
    protected View showsPictures(XuanActivity xuan, File... files) throws Exception {
        View root = xuan.getWindow().getDecorView();
        waitFor(() -> {
            // The picker tags each item view with the file's absolute path.
            for (File f : files) if (root.findViewWithTag(f.getAbsolutePath()) == null) return false;
            return true;
        });
        return root;
    }

    /** Runs the image picker the parent just started: taps the pictures and "完成", and hands its result back. */
    protected void pick(Activity parent, File... files) throws Exception {
        XuanActivity xuan = open(parent, XuanActivity.class);
        View root = showsPictures(xuan, files);
        for (File f : files) root.findViewWithTag(f.getAbsolutePath()).performClick();
        root.findViewWithTag("confirm").performClick();
        // The picker finishes as soon as "confirm" is tapped, so its result can be handed back
        // right away.
        assertTrue(xuan.isFinishing());
        handBack(parent, xuan);
    }
}
