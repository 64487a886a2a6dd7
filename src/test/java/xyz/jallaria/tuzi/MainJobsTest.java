/*
 * Robolectric tests that drive MainActivity and the screens it opens through their main jobs: the
 * bottom tabs, the publish popup, the close and update prompts, the home category feeds, in-row
 * video playback, the follow feed, editing categories, search and push notifications. Each test
 * first seeds the shared server's store under the server's lock, then signs a reader in and opens
 * the main screen, because loading starts during setup. It then clicks, pulls and waits with
 * waitFor until the asynchronous loads show up in the views. mainController always points at the
 * last main screen built, so later lifecycle steps and rotate act on that screen.
 */
package xyz.jallaria.tuzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.igexin.sdk.message.GTTransmitMessage;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import xyz.jallaria.tuzi.activity.EditTiWenActivity;
import xyz.jallaria.tuzi.activity.EditTwActivity;
import xyz.jallaria.tuzi.activity.FaBuShiPinActivity;
import xyz.jallaria.tuzi.activity.FenLeiActivity;
import xyz.jallaria.tuzi.activity.LuZhiActivity;
import xyz.jallaria.tuzi.activity.SearchActivity;
import xyz.jallaria.tuzi.activity.WzDeatilsActivity;
import xyz.jallaria.tuzi.adapter.ViewPagerAdapter;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.fragment.AFragment;
import xyz.jallaria.tuzi.fragment.BFragment;
import xyz.jallaria.tuzi.fragment.CFragment;
import xyz.jallaria.tuzi.fragment.DFragment;
import xyz.jallaria.tuzi.getui.DemoIntentService;
import xyz.jallaria.tuzi.stub.Store;
import xyz.jallaria.tuzi.view.IjkVideoView;
import xyz.jallaria.tuzi.view.PlayerView;

/** Main screen, home feeds, categories, search and push. */
public class MainJobsTest extends AppTestCase {

    /**
     * Set by openMain and by tests that build MainActivity themselves; pause, stop, restart,
     * destroy and configuration changes in the tests act on whichever screen was built last.
     */
    private ActivityController<MainActivity> mainController;
    /**
     * Publish pre-increments this counter, so the first item in a test gets id "1001". It is also
     * added to the item's time, which makes each later item newer.
     */
    private int nextId = 1000;

    // ---- jobs ----

    @Test
    public void mainScreenSwitchesTabsAndKeepsThem() throws Exception {
        signIn("13800000001", "读者");
        MainActivity main = openMain();
        // The first tab's fragment is kept so the return to tab one can be checked by identity.
        // That shows tabs are hidden and shown, not replaced.
        Fragment home = shownTab(main);
        assertTrue(home instanceof AFragment);
        click(main, R.id.tow);
        assertTrue(shownTab(main) instanceof BFragment);
        click(main, R.id.three);
        assertTrue(shownTab(main) instanceof CFragment);
        click(main, R.id.four);
        assertTrue(shownTab(main) instanceof DFragment);
        click(main, R.id.one);
        assertSame(home, shownTab(main));
        // Four fragments after visiting every bottom tab: each was created once and none was
        // recreated on return.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        // Six home tabs, one for each default chosen category listed in the categories test.
        assertEquals(6, ((TabLayout) main.findViewById(R.id.tab)).getTabCount());
    }

    @Test
    public void addButtonOpensEachPublishScreen() throws Exception {
        signIn("13800000001", "读者");
        MainActivity main = openMain();
        assertEquals(EditTwActivity.class.getName(), fromPopup(main, R.id.ftw).getComponent().getClassName());
        assertEquals(LuZhiActivity.class.getName(), fromPopup(main, R.id.xsp).getComponent().getClassName());
        assertEquals(EditTiWenActivity.class.getName(), fromPopup(main, R.id.tw).getComponent().getClassName());
        // The fsp entry opens no screen of its own; it asks the system to pick any video.
        Intent pick = fromPopup(main, R.id.fsp);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());
        File video = new File(app.getCacheDir(), "picked.mp4");
        // Delivering RESULT_OK with a file URI to main plays the picker's answer. Main must then
        // open FaBuShiPinActivity with the file's absolute path in the "path" extra.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent publish = assertNext(main, FaBuShiPinActivity.class);
        assertEquals(video.getAbsolutePath(), publish.getStringExtra("path"));
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        MainActivity main = openMain();
        pressBack(main);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要关闭本软件吗？", dialogText(ask));
        // Cancel must leave the screen running. Back is pressed again afterwards because the first
        // dialog was dismissed.
        ask.findViewById(R.id.cancel).performClick();
        assertFalse(main.isFinishing());
        pressBack(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.Determine).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void otherVersionOffersTheDownload() throws Exception {
        // Server threads read the seed, so it is edited under the server's lock. A version other
        // than the app's own leads to the update dialog.
        synchronized (server) {
            server.seed.getJSONObject("version").put("banben", "1.1.0");
        }
        MainActivity main = openMain();
        waitForDialog("有新版本啦！快点下载吧！").findViewById(R.id.Determine).performClick();
        Intent download = next(main);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.base() + "/page/download", download.getDataString());
        // The download link is fetched for real, so the page must exist on the test server and
        // answer 200.
        assertEquals(200, ((HttpURLConnection) new URL(download.getDataString()).openConnection()).getResponseCode());
    }

    @Test
    public void categoryTabListsPagesAndRefreshes() throws Exception {
        Store.User author = user("13900000009", "作者");
        // Category "3" is the category of home tab index 2, the tab the list below is taken from.
        for (int i = 1; i <= 12; i++) publish(Store.ARTICLE, author, "热点文章" + i).fenlei = "3";
        signIn("13800000001", "读者");
        MainActivity main = openMain();
        RecyclerView list = list(homeTab(main, 2), R.id.zw_list);
        // The first page holds ten items, newest first, so row 0 is the twelfth article.
        waitFor(() -> count(list) == 10);
        assertEquals("热点文章12", text(row(list, 0), R.id.text_1));
        // Pulling up loads the next page: the remaining two items, ending with the oldest at row
        // 11.
        pullUp(list);
        waitFor(() -> count(list) == 12);
        assertEquals("热点文章1", text(row(list, 11), R.id.text_1));
        Store.Post newest = publish(Store.ARTICLE, author, "热点文章13");
        newest.fenlei = "3";
        // A pull-down refresh starts over at the first page, so the list drops back to ten rows
        // with the new article on top.
        pullDown(list);
        waitFor(() -> count(list) == 10 && text(row(list, 0), R.id.text_1).equals("热点文章13"));
        row(list, 0).performClick();
        Intent open = assertNext(main, WzDeatilsActivity.class);
        // A row click passes the post's id to the details screen as the "pId" extra.
        assertEquals(newest.id, open.getStringExtra("pId"));
    }

    @Test
    public void videoTabPlaysAndGoesFullScreen() throws Exception {
        RecyclerView list = videoTab(new ShadowMediaPlayer.MediaInfo(5000, 0));
        MainActivity main = mainController.get();
        play(list);
        PlayerView player = player(list);
        // Full screen moves the same PlayerView out of the row into video_screen and requests
        // landscape.
        player.findViewById(R.id.zui_da).performClick();
        ViewGroup screen = main.findViewById(R.id.video_screen);
        assertSame(player, screen.getChildAt(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        // rotate delivers the configuration change. The controller still holding the same activity
        // shows the screen handles it without being recreated.
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertSame(main, mainController.get());
        pressBack(main);
        // Back leaves full screen: the container empties, the same player goes back into the row,
        // and portrait is requested again.
        assertEquals(0, screen.getChildCount());
        assertSame(player, player(list));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    @Test
    public void videoTimesKeepToTheClipAndItsTimerEndsWithThePlayer() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is changed for the duration check and restored in finally, so other
        // tests keep the zone they started with.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(65000, 0);
            // A rendering-start event 1 ms into the clip, so the player sees its first frame soon
            // after it starts.
            clip.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            RecyclerView list = videoTab(clip);
            // Timer threads already alive are recorded, so the one the player starts can be told
            // apart from them.
            List<Thread> before = timers();
            play(list);
            // a 65 s clip shows as 01:05 in a zone half an hour off the hour
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            assertEquals("01:05", text(player(list), R.id.over_tm));
            // the player's timer ticks while it plays and ends when the stopped screen tears it down
            Thread[] ticking = new Thread[1];
            waitFor(() -> {
                // A Timer thread that is new since playback and is in TIMED_WAITING is waiting
                // between ticks. The one-element array lets the lambda hand it out.
                for (Thread t : timers()) if (!before.contains(t) && t.getState() == Thread.State.TIMED_WAITING) ticking[0] = t;
                return ticking[0] != null;
            });
            // Pause comes before stop, as in a real lifecycle; the test then waits for the ticking
            // thread to end.
            mainController.pause().stop();
            waitFor(() -> !ticking[0].isAlive());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void followingFromThePlayingRowLeavesOnePlayer() throws Exception {
        RecyclerView list = videoTab(new ShadowMediaPlayer.MediaInfo(5000, 0));
        play(list);
        // The first player's view is kept to check that it stops once the row is followed.
        IjkVideoView first = player(list).findViewById(R.id.ijk);
        row(list, 0).findViewById(R.id.video_gz_btn).performClick();
        waitFor(() -> "已关注".equals(text(row(list, 0), R.id.video_gz_btn)));
        assertFalse(first.isPlaying());
        row(list, 0).findViewById(R.id.video_gz_btn).performClick();
        waitFor(() -> "关注".equals(text(row(list, 0), R.id.video_gz_btn)));
        // After following and unfollowing, the row's bf2 container holds exactly one child, not a
        // second player on top of the first.
        assertEquals(1, ((ViewGroup) row(list, 0).findViewById(R.id.bf2)).getChildCount());
    }

    @Test
    public void followTabListsFollowedUsersPosts() throws Exception {
        Store.User author = user("13900000009", "作者");
        Store.Post article = publish(Store.ARTICLE, author, "关注的人写的文章");
        RecyclerView list = followFeed(author);
        MainActivity main = mainController.get();
        // One article gives two rows; the article is at index 1.
        waitFor(() -> count(list) == 2);
        assertEquals("作者", text(row(list, 1), R.id.gz_name));
        assertEquals("关注的人写的文章", text(row(list, 1), R.id.gz_contet_text));
        row(list, 1).performClick();
        Intent open = assertNext(main, WzDeatilsActivity.class);
        assertEquals(article.id, open.getStringExtra("pId"));
    }

    @Test
    public void shortVideosAndQuestionsPage() throws Exception {
        Store.User author = user("13900000009", "作者");
        // Twelve short videos, each with its own file path, and eleven questions below give pages
        // of ten plus a remainder.
        for (int i = 1; i <= 12; i++) publish(Store.SHORT, author, "小视频" + i).video = "/uploads/s" + i + ".mp4";
        for (int i = 1; i <= 11; i++) publish(Store.QUESTION, author, "问题" + i);
        signIn("13800000001", "读者");
        MainActivity main = openMain();
        click(main, R.id.tow);
        AdapterView<?> grid = ((BFragment) shownTab(main)).getView().findViewById(R.id.xsp_grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
        // The grid is laid out so getChildAt returns views; newest first puts item 12 at child 0.
        layout(grid);
        assertEquals("小视频12", text(grid.getChildAt(0), R.id.xsp_title));
        pullUp(grid);
        waitFor(() -> grid.getAdapter().getCount() == 12);
        click(main, R.id.three);
        RecyclerView questions = ((CFragment) shownTab(main)).getView().findViewById(R.id.zw_list);
        waitFor(() -> count(questions) == 10);
        assertEquals("问题11", text(row(questions, 0), R.id.wd_content));
        pullUp(questions);
        waitFor(() -> count(questions) == 11);
        // Eleven questions: the second page adds only the oldest, at index 10.
        assertEquals("问题1", text(row(questions, 10), R.id.wd_content));
    }

    @Test
    public void questionsTabReloadsWhenTheScreenComesBack() throws Exception {
        Store.User author = user("13900000009", "作者");
        publish(Store.QUESTION, author, "问题1");
        signIn("13800000001", "读者");
        MainActivity main = openMain();
        click(main, R.id.three);
        RecyclerView questions = ((CFragment) shownTab(main)).getView().findViewById(R.id.zw_list);
        waitFor(() -> count(questions) == 1);
        // shown again after another tab, the tab reloads
        publish(Store.QUESTION, author, "问题2");
        click(main, R.id.four);
        click(main, R.id.three);
        waitFor(() -> count(questions) == 2);
        // and so it does when the screen comes back while the tab is shown
        publish(Store.QUESTION, author, "问题3");
        // Pause then resume while tab three is shown must reload it again.
        mainController.pause().resume();
        waitFor(() -> count(questions) == 3);
        assertEquals("问题3", text(row(questions, 0), R.id.wd_content));
    }

    @Test
    public void categoriesAreEditedAndTheHomeTabsFollow() throws Exception {
        Store.User reader = signIn("13800000001", "读者");
        MainActivity main = openMain();
        // The menu button on the home tab fragment opens FenLeiActivity.
        click(shownTab(main).getView(), R.id.a_caidan);
        FenLeiActivity fenLei = open(main, FenLeiActivity.class);
        AdapterView<?> mine = fenLei.findViewById(R.id.fl_grid);
        AdapterView<?> more = fenLei.findViewById(R.id.tj_grid);
        waitFor(() -> mine.getAdapter() != null && more.getAdapter() != null);
        assertEquals(Arrays.asList("关注", "推荐", "热点", "视频", "问答", "小视频"), names(mine));
        assertEquals(Arrays.asList("图片", "科技", "财经", "体育", "娱乐", "汽车"), names(more));
        click(fenLei, R.id.fl_bianji);
        assertEquals("完成", text(fenLei, R.id.fl_bianji));
        // In edit mode the 推荐 item has no delete button while 热点 does, so some categories cannot
        // be removed.
        assertEquals(View.GONE, item(mine, "推荐").findViewById(R.id.fl_delete_btn).getVisibility());
        assertEquals(View.VISIBLE, item(mine, "热点").findViewById(R.id.fl_delete_btn).getVisibility());
        // Tapping 热点 moves it out of the chosen grid; tapping 科技 moves it in.
        item(mine, "热点").performClick();
        item(more, "科技").performClick();
        waitFor(() -> names(mine).contains("科技"));
        synchronized (server) {
            // After the two taps the server already holds "8" but still holds "3": the addition is
            // saved at once, and the removal only when editing ends.
            assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "8"), reader.categories);
        }
        assertTrue(names(more).contains("热点"));
        click(fenLei, R.id.fl_bianji);
        waitFor(fenLei::isFinishing);
        synchronized (server) {
            assertEquals(Arrays.asList("1", "2", "4", "5", "6", "8"), reader.categories);
        }
        // Finishing sends result code 309; handBack delivers that result to main, which rebuilds
        // its home tabs.
        assertEquals(309, shadowOf(fenLei).getResultCode());
        handBack(main, fenLei);
        idle();
        // The home tabs follow the saved order: 热点 is gone and 科技 is last.
        assertEquals(Arrays.asList("关注", "推荐", "视频", "问答", "小视频", "科技"), tabNames(main));
        // opened again, the screen shows the removed category as not chosen
        AdapterView<?> chosen = start(FenLeiActivity.class).findViewById(R.id.fl_grid);
        waitFor(() -> chosen.getAdapter() != null);
        assertEquals(Arrays.asList("关注", "推荐", "视频", "问答", "小视频", "科技"), names(chosen));
    }

    @Test
    public void categoriesBuildTheHomeTabsWhenTheirFirstLoadFailed() throws Exception {
        publish(Store.ARTICLE, user("13900000009", "作者"), "热点文章").fenlei = "3";
        signIn("13800000001", "读者");
        // the tabs' first load finds no server; the categories screen then builds them
        serverOutOfReach();
        // Built directly, because openMain would wait for tabs that never arrive while the server
        // is unreachable.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        waitForToast("网络开小差了哦");
        serverBack();
        // The failed first load leaves the home screen with no tabs.
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tab)).getTabCount());
        click(shownTab(main).getView(), R.id.a_caidan);
        FenLeiActivity fenLei = open(main, FenLeiActivity.class);
        AdapterView<?> mine = fenLei.findViewById(R.id.fl_grid);
        waitFor(() -> mine.getAdapter() != null);
        // Entering and leaving edit mode without changes still ends the screen, and its result
        // builds the tabs.
        click(fenLei, R.id.fl_bianji);
        click(fenLei, R.id.fl_bianji);
        waitFor(fenLei::isFinishing);
        handBack(main, fenLei);
        idle();
        assertEquals(Arrays.asList("关注", "推荐", "热点", "视频", "问答", "小视频"), tabNames(main));
        RecyclerView list = list(homeTab(main, 2), R.id.zw_list);
        waitFor(() -> count(list) == 1);
        assertEquals("热点文章", text(row(list, 0), R.id.text_1));
    }

    @Test
    public void searchFindsPublishedContent() throws Exception {
        Store.User author = user("13900000009", "作者");
        publish(Store.ARTICLE, author, "春天的花开了");
        publish(Store.POST, author, "今天去公园看花");
        publish(Store.POST, author, "天气不错");
        signIn("13800000001", "读者");
        MainActivity main = openMain();
        click(shownTab(main).getView(), R.id.a_search);
        SearchActivity search = open(main, SearchActivity.class);
        // The query matches the article's title and one post; the third post has no match.
        type(search, R.id.search_edit, "花");
        click(search, R.id.top_right);
        RecyclerView list = search.findViewById(R.id.zw_list);
        waitFor(() -> count(list) == 2);
        assertEquals(View.VISIBLE, search.findViewById(R.id.list_view).getVisibility());
        // The post was published later, so it is newer and comes first. Posts and articles show
        // their text in different views.
        assertEquals("今天去公园看花", text(row(list, 0), R.id.gz_content));
        assertEquals("春天的花开了", text(row(list, 1), R.id.gz_contet_text));
    }

    @Test
    public void pushBindsTheDeviceAndNotifiesOfAnItem() throws Exception {
        Store.Post article = publish(Store.ARTICLE, user("13900000009", "作者"), "推送的文章");
        Store.User reader = signIn("13800000001", "读者");
        synchronized (server) {
            // Clearing the field lets the wait below see when the app binds the device.
            reader.equipment = "";
        }
        openMain();
        waitFor(() -> {
            synchronized (server) {
                return !reader.equipment.isEmpty();
            }
        });
        // The bound value is the one the app stores under its "code" key.
        assertEquals(App.share.getToggleString("code"), reader.equipment);
        Notification n = push(article.id, "新闻推送", "有新文章");
        assertEquals("有新文章", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent targets the details screen. Starting the screen with
        // that intent loads the pushed article.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WzDeatilsActivity.class.getName(), open.getComponent().getClassName());
        WzDeatilsActivity details = start(WzDeatilsActivity.class, open);
        waitFor(() -> text(details, R.id.wz_title).equals("推送的文章"));
    }

    // ---- rules and error paths ----

    @Test
    public void updateCheckEndsAtTheNotificationPrompt() throws Exception {
        // With notifications off, each update check in this test ends at the prompt asking to turn
        // them on.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // same version, notifications off: the prompt, whose confirm opens the app's settings page
        MainActivity main = openMain();
        waitForDialog("是否需要打开通知权限").findViewById(R.id.Determine).performClick();
        Intent settings = next(main);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // another version: declining the update leads on to the prompt
        synchronized (server) {
            // A version different from the app's shows the update dialog before the prompt.
            server.seed.getJSONObject("version").put("banben", "0.9.0");
        }
        openMain();
        waitForDialog("有新版本啦！快点下载吧！").findViewById(R.id.cancel).performClick();
        assertEquals("是否需要打开通知权限", dialogText(ShadowDialog.getLatestDialog()));
        // no answer from the server: the prompt all the same
        server.stop();
        // Built directly, because openMain would wait for tabs that never load without a server.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForDialog("是否需要打开通知权限");
    }

    @Test
    public void feedsShowTheEmptyStateAndStopAtTheEnd() throws Exception {
        Store.User author = user("13900000009", "作者");
        // Exactly ten items, so the first page is full.
        for (int i = 1; i <= 10; i++) publish(Store.ARTICLE, author, "热点文章" + i).fenlei = "3";
        signIn("13800000001", "读者");
        MainActivity main = openMain();
        // following nobody: the 关注 tab shows its empty view
        Fragment follow = homeTab(main, 0);
        waitFor(() -> follow.getView().findViewById(R.id.zanwu).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, follow.getView().findViewById(R.id.list_view).getVisibility());
        // a jump from the first tab to the third shows a page that had left the pager; its ten
        // items fill the first page, so pulling up loads no more
        RecyclerView list = list(homeTab(main, 2), R.id.zw_list);
        waitFor(() -> count(list) == 10);
        // Added after the first load, so a pull up that still fetched would find it.
        publish(Store.ARTICLE, author, "热点文章11").fenlei = "3";
        pullUp(list);
        // Any load the pull triggered has finished before the count is checked.
        idle();
        assertEquals(10, count(list));
    }

    @Test
    public void searchRulesForEmptyAndUnmatchedQueries() throws Exception {
        Store.User author = user("13900000009", "作者");
        publish(Store.POST, author, "今天去公园看花");
        publish(Store.POST, author, "天气不错");
        // Search is opened directly, with no reader signed in.
        SearchActivity search = start(SearchActivity.class);
        type(search, R.id.search_edit, "花");
        click(search, R.id.top_right);
        RecyclerView list = search.findViewById(R.id.zw_list);
        // Only one of the two posts contains the query.
        waitFor(() -> count(list) == 1);
        // a refused empty search leaves the last query in place for the refresh
        type(search, R.id.search_edit, "  ");
        click(search, R.id.top_right);
        assertEquals("请输入想要搜索的内容", ShadowToast.getTextOfLatestToast());
        publish(Store.POST, author, "花又开了");
        // The refresh reruns the previous query, which now matches the new post as well.
        pullDown(list);
        waitFor(() -> count(list) == 2);
        type(search, R.id.search_edit, "雪");
        click(search, R.id.top_right);
        waitFor(() -> count(list) == 0);
        // A query with no match shows the empty view in place of the list.
        assertEquals(View.VISIBLE, search.findViewById(R.id.zanwu).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.list_view).getVisibility());
    }

    @Test
    public void inAppBroadcastsReachTheFollowFeed() throws Exception {
        Store.User author = user("13900000009", "作者");
        publish(Store.ARTICLE, author, "关注的人写的文章");
        RecyclerView list = followFeed(author);
        MainActivity main = mainController.get();
        waitFor(() -> count(list) == 2);
        assertEquals("点赞", text(row(list, 1), R.id.dian_zan_text));
        // a like on the details screen reaches the feed's receiver: the row shows it on return
        row(list, 1).performClick();
        // Main is paused and stopped before the details screen opens, as when one screen covers
        // another.
        mainController.pause().stop();
        WzDeatilsActivity details = open(main, WzDeatilsActivity.class);
        waitFor(() -> text(details, R.id.wz_title).equals("关注的人写的文章"));
        click(details, R.id.wz_dianzan_btn);
        waitForToast("点赞成功");
        details.finish();
        // Restart and resume bring main back; the row's like count must read 1 from the broadcast.
        mainController.restart().resume();
        waitFor(() -> "1".equals(text(row(list, 1), R.id.dian_zan_text)));
        // the login broadcast of the 我的 tab makes the feed load again
        publish(Store.ARTICLE, author, "又一篇文章");
        click(main, R.id.four);
        // The count reaches three while tab four is shown, so the reload does not wait for the
        // return to tab one.
        waitFor(() -> count(list) == 3);
        click(main, R.id.one);
        // The newest article takes row 1, ahead of the older one.
        assertEquals("又一篇文章", text(row(list, 1), R.id.gz_contet_text));
    }

    @Test
    public void likesInTheFollowFeedKeepTheirCountWhenItComesBack() throws Exception {
        Store.User author = user("13900000009", "作者");
        publish(Store.POST, author, "关注的人发的帖子");
        publish(Store.VIDEO, author, "关注的人发的视频");
        publish(Store.ARTICLE, author, "关注的人写的文章");
        RecyclerView list = followFeed(author);
        waitFor(() -> count(list) == 4);
        for (int i = 1; i <= 3; i++) {
            row(list, i).findViewById(R.id.dian_zan).performClick();
            // The loop index is copied because the lambda needs an effectively final value.
            final int at = i;
            waitFor(() -> "1".equals(text(row(list, at), R.id.dian_zan_text)));
        }
        // the feed's own like broadcasts are applied when it resumes, with the count it shows
        mainController.pause().stop().restart().resume();
        // Each count is still 1 after the screen returns, not counted twice.
        for (int i = 1; i <= 3; i++) assertEquals("1", text(row(list, i), R.id.dian_zan_text));
    }

    @Test
    public void aClosedMainScreensFollowFeedStopsListening() throws Exception {
        Store.User author = user("13900000009", "作者");
        publish(Store.ARTICLE, author, "关注的人写的文章");
        RecyclerView old = followFeed(author);
        waitFor(() -> count(old) == 2);
        // The old screen is destroyed before a new one opens.
        mainController.pause().stop().destroy();
        // the next main screen's login broadcast reaches only its own feed
        MainActivity main = openMain();
        RecyclerView list = list(homeTab(main, 0), R.id.zw_list);
        click(main, R.id.four);
        click(main, R.id.one);
        // The new screen's feed reloads after the tab-four visit and shows the article again.
        waitFor(() -> count(list) == 2);
    }

    // ---- helpers ----

    private MainActivity openMain() throws Exception {
        // setup runs create, start and resume. The tabs appear only once the categories load.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        TabLayout tab = main.findViewById(R.id.tab);
        waitFor(() -> tab.getTabCount() > 0);
        return main;
    }

    /** Signs a reader in who follows the author, opens the main screen and returns its follow feed. */
    private RecyclerView followFeed(Store.User author) throws Exception {
        Store.User reader = signIn("13800000001", "读者");
        synchronized (server) {
            // The follow is added under the server's lock before the main screen opens, so the
            // first load includes it.
            reader.following.add(author.id);
        }
        return list(homeTab(openMain(), 0), R.id.zw_list);
    }

    /** Puts a published item straight into the stand-in's store, newest last. */
    private Store.Post publish(String kind, Store.User author, String text) {
        // Articles carry the text as title and HTML with empty content; other kinds carry it as
        // content.
        boolean article = kind.equals(Store.ARTICLE);
        synchronized (server) {
            Store.Post p = post(String.valueOf(++nextId), kind, author, article ? "" : text);
            // Adding the id to the time orders items by publishing: the item with id 1002 is newer
            // than 1001.
            p.time += nextId;
            if (article) {
                p.title = text;
                p.html = "<p>" + text + "</p>";
            }
            return p;
        }
    }

    /** The one tab fragment MainActivity shows. */
    private Fragment shownTab(MainActivity main) {
        // Pending fragment transactions are run first, so hidden states are current.
        idle();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                // The check fails if more than one fragment is visible at once.
                assertNull("two tabs shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    /** Taps the home screen's tab at the index and returns its page. */
    private Fragment homeTab(MainActivity main, int index) {
        TabLayout tab = main.findViewById(R.id.tab);
        ((View) tab.getTabAt(index).getCustomView().getParent()).performClick();
        idle();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(index, pager.getCurrentItem());
        // The page comes from the pager's adapter at the same index the pager now shows.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private List<String> tabNames(MainActivity main) {
        TabLayout tab = main.findViewById(R.id.tab);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tab.getTabCount(); i++) names.add(text(tab.getTabAt(i).getCustomView(), R.id.tab_text));
        return names;
    }

    private static RecyclerView list(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    /** Publishes one video with the clip, signs a reader in and opens the video tab's list. */
    private RecyclerView videoTab(ShadowMediaPlayer.MediaInfo clip) throws Exception {
        Store.Post video = publish(Store.VIDEO, user("13900000009", "作者"), "一段视频");
        video.video = "/uploads/clip.mp4";
        // The clip is registered under the full server URL of the video, so the shadow player
        // plays it with the clip's duration and events.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base() + video.video), clip);
        signIn("13800000001", "读者");
        RecyclerView list = list(homeTab(openMain(), 3), R.id.video_list);
        // The one seeded video must show as the list's only row.
        waitFor(() -> count(list) == 1);
        return list;
    }

    /** Taps the first row's video and waits until it plays in the row. */
    private void play(RecyclerView list) throws Exception {
        row(list, 0).findViewById(R.id.video_player).performClick();
        // The wait lasts until a player sits in the row and its video view reports playing.
        waitFor(() -> player(list) != null && ((IjkVideoView) player(list).findViewById(R.id.ijk)).isPlaying());
    }

    /** The player of the video list's first row, once it plays in the row. */
    private PlayerView player(RecyclerView list) throws Exception {
        ViewGroup bf2 = row(list, 0).findViewById(R.id.bf2);
        // The result is null while no player is in the row, for example while the player is in
        // full screen.
        return bf2 == null || bf2.getChildCount() == 0 ? null : (PlayerView) bf2.getChildAt(0);
    }

    /** The live java.util.Timer threads. */
    private static List<Thread> timers() {
        List<Thread> timers = new ArrayList<>();
        // java.util.Timer names its threads with the "Timer-" prefix.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) timers.add(t);
        return timers;
    }

    /** The names a category grid shows. */
    private List<String> names(AdapterView<?> grid) {
        // The grid is laid out first, so its children exist before they are read.
        layout(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) names.add(text(grid.getChildAt(i), R.id.fl_text));
        return names;
    }

    /** The category grid's item showing the name. */
    private View item(AdapterView<?> grid, String name) {
        int i = names(grid).indexOf(name);
        assertTrue("no item " + name, i >= 0);
        // The index in the names list is the child index, as both come from the same laid-out
        // children.
        return grid.getChildAt(i);
    }

    private void click(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    private void pressBack(Activity activity) {
        // Both key down and key up are sent, as a real back press would send them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString();
    }

    private Dialog waitForDialog(String text) throws Exception {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The dialog text is compared because a different dialog may be the latest one shown.
            return d != null && d.isShowing() && d.findViewById(R.id.dialog_text) != null && dialogText(d).equals(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The system's answer to a requested orientation: the configuration changes. */
    private void rotate(int orientation) {
        // The current configuration is copied, so only the orientation changes.
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.orientation = orientation;
        mainController.configurationChange(config);
        idle();
    }

    /** Scrolls the list to its top and drags its refresh layout down. */
    /** Hands the app's push receiver a payload for the item; returns the notification it led to. */
    private Notification push(String id, String title, String text) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Payload fields the push service reads; "leixing" "3" is used with an article id here.
        JSONObject payload = new JSONObject().put("neirong", text).put("title", title).put("id", id)
                .put("fenlei", "").put("leixing", "3");
        // The message goes straight to a new service instance, with no push connection in between.
        new DemoIntentService().onReceiveMessageData(app,
                new GTTransmitMessage(payload.toString().getBytes(StandardCharsets.UTF_8)));
        waitFor(() -> {
            // The notification with id 0 counts only once its title matches this push.
            Notification n = shadowOf(nm).getNotification(0);
            return n != null && title.equals(n.extras.getString(Notification.EXTRA_TITLE));
        });
        return shadowOf(nm).getNotification(0);
    }
}
