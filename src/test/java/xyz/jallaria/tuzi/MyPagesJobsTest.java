/*
 * Robolectric tests for the app's personal screens, run against an in-process stub server: my
 * page, other users' pages, follow and fan lists, the favourites, history, likes and comments
 * lists, messages, profile editing, settings, about and feedback. Each test signs in if it needs
 * to, seeds the server's Store while holding the server's monitor, then starts an activity. It
 * waits for the asynchronous load and asserts on the views, on the intent the screen starts next,
 * and on the server records the screen changed. Seeding always comes before `start`, so the
 * screen's first request already sees the data. The private helpers at the end bundle the
 * pull-to-refresh, popup-edit, region-pick and list-check sequences that several tests repeat.
 */
package xyz.jallaria.tuzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import xyz.jallaria.tuzi.activity.DiQuActivity;
import xyz.jallaria.tuzi.activity.FanKuiActivity;
import xyz.jallaria.tuzi.activity.FenSiActivity;
import xyz.jallaria.tuzi.activity.GeRenXinXiActivity;
import xyz.jallaria.tuzi.activity.GuanYuActivity;
import xyz.jallaria.tuzi.activity.GuanZhuActivity;
import xyz.jallaria.tuzi.activity.LoginActivity;
import xyz.jallaria.tuzi.activity.MessageActivity;
import xyz.jallaria.tuzi.activity.RenZhengActivity;
import xyz.jallaria.tuzi.activity.SetActivity;
import xyz.jallaria.tuzi.activity.ShouCangActivity;
import xyz.jallaria.tuzi.activity.TouTiaoActivity;
import xyz.jallaria.tuzi.activity.WebViewActivity;
import xyz.jallaria.tuzi.activity.WoDeDianZanActivity;
import xyz.jallaria.tuzi.activity.WoDePingLunActivity;
import xyz.jallaria.tuzi.activity.WoLiuLanZanActivity;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.stub.Store;

/** My page, user pages, my lists, messages, profile, settings, about and feedback (on a tall screen,
 *  so the lists show all their rows at once). */
@Config(qualifiers = "h1600dp")
public class MyPagesJobsTest extends AppTestCase {

    // ---- my page ----

    @Test
    public void myPageShowsProfileCountsAndOpensItsScreens() throws Exception {
        Store.User me = signIn("13900000001", "小我");
        synchronized (server) {
            Store.User fan = server.newUser("13900000091", "粉丝甲", "");
            fan.following.add(me.id);
            me.following.add(fan.id);
            post("901", Store.POST, me, "我的第一条").likers.add(fan.id);
        }
        MainActivity main = start(MainActivity.class);
        click(main, R.id.four);
        // The tab's views are filled asynchronously, and `findViewById` may return null until the
        // tab's layout exists, so the null check has to come before reading the text.
        waitFor(() -> main.findViewById(R.id.t_number) != null && text(main, R.id.t_number).equals("1"));
        assertEquals("小我", text(main, R.id.d_name));
        assertEquals("1", text(main, R.id.g_number));
        assertEquals("1", text(main, R.id.f_number));
        assertEquals("1", text(main, R.id.z_number));
        assertEquals(View.GONE, main.findViewById(R.id.login_btn).getVisibility());

        // `entries` and `screens` are parallel arrays: the button at index i must open the class
        // at index i. For example, `d_fs_btn` at index 2 pairs with `FenSiActivity`, so reordering
        // one array without the other breaks the test.
        int[] entries = {R.id.d_geren, R.id.d_gz_btn, R.id.d_fs_btn, R.id.shoucang_btn, R.id.liulan_btn, R.id.dianzan_btn,
                R.id.pinglun_btn, R.id.xiaoxi_btn, R.id.fankui_btn, R.id.d_set};
        Class<?>[] screens = {TouTiaoActivity.class, GuanZhuActivity.class, FenSiActivity.class, ShouCangActivity.class,
                WoLiuLanZanActivity.class, WoDeDianZanActivity.class, WoDePingLunActivity.class,
                MessageActivity.class, FanKuiActivity.class, SetActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            // Each click is checked by comparing the class name in the intent the main activity
            // started with the expected screen.
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
    }

    @Test
    public void myPageLoggedOutSendsToLoginButKeepsSettings() throws Exception {
        // There is no `signIn` here, so the page must show the login button and hide the signed-in
        // block.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.four);
        waitFor(() -> main.findViewById(R.id.login_btn) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_btn).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.login_succ).getVisibility());
        // These four entries need an account and each must route to the login screen. The settings
        // entry below still opens normally while logged out.
        for (int id : new int[]{R.id.login_btn, R.id.pinglun_btn, R.id.shoucang_btn, R.id.xiaoxi_btn}) {
            click(main, id);
            assertNext(main, LoginActivity.class);
        }
        click(main, R.id.d_set);
        assertNext(main, SetActivity.class);
    }

    // ---- a user's page ----

    @Test
    public void userPageListsPostsWithForwardsAndFollows() throws Exception {
        Store.User me = signIn("13900000003", "小看");
        Store.User ta;
        synchronized (server) {
            ta = server.newUser("13900000093", "小红", "");
            Store.User blue = server.newUser("13900000094", "小蓝", "");
            post("903", Store.POST, ta, "原创内容");
            post("904", Store.POST, blue, "被转的内容");
            // Post 905 by 小红 is a forward of 904, which 小蓝 wrote. Her page should therefore show
            // 小蓝's text as well, and her post count is 2 (903 and 905).
            post("905", Store.POST, ta, "转发说明").forwardOf = "904";
        }
        TouTiaoActivity page = start(TouTiaoActivity.class, new Intent(app, TouTiaoActivity.class)
                .putExtra("id", ta.id).putExtra("name", "小红"));
        View decor = page.getWindow().getDecorView();
        // The wait covers both post texts and the follow label together, so the assertions below
        // do not run before the page has loaded.
        waitFor(() -> shown(decor).contains("原创内容") && shown(decor).contains("被转的内容")
                && text(page, R.id.tiao_renzheng).equals("关注"));
        assertEquals("小红", page.top_con.getText().toString());
        assertEquals("2", text(page, R.id.tiao_tou));
        // On another user's page the profile-edit button is disabled.
        assertFalse(page.findViewById(R.id.tiao_ziliao_btn).isEnabled());

        // The follow button toggles. Each press is checked on the server record as well as on the
        // label: 关注 changes to 已关注 and back again.
        click(page, R.id.tiao_renzheng);
        waitFor(() -> text(page, R.id.tiao_renzheng).equals("已关注"));
        synchronized (server) {
            assertTrue(me.following.contains(ta.id));
        }
        click(page, R.id.tiao_renzheng);
        waitFor(() -> text(page, R.id.tiao_renzheng).equals("关注"));
        synchronized (server) {
            assertFalse(me.following.contains(ta.id));
        }
    }

    @Test
    public void userPageRefreshedAfterTheAccountIsGoneKeepsNoStaleRows() throws Exception {
        signIn("13900000012", "小刷");
        Store.User ta;
        synchronized (server) {
            ta = server.newUser("13900000102", "小走", "");
            post("918", Store.POST, ta, "走前的内容");
        }
        TouTiaoActivity page = start(TouTiaoActivity.class, new Intent(app, TouTiaoActivity.class)
                .putExtra("id", ta.id).putExtra("name", "小走"));
        RecyclerView list = page.findViewById(R.id.zw_list);
        waitFor(() -> shown(list).contains("走前的内容"));
        synchronized (server) {
            // merged into another account: the page's reply is now "用户不存在"
            server.users.remove(ta.id);
        }
        // After the account is removed, a pull-to-refresh must drop the row loaded earlier rather
        // than keep it.
        pullDownUntilGone(list, "走前的内容");
    }

    @Test
    public void ownPageOffersEditingAndCertificationAndShowsIntro() throws Exception {
        Store.User me = signIn("13900000004", "小己");
        synchronized (server) {
            me.geqian = "我的简介";
        }
        // Without a "name" extra, and with my own id, the page is titled 头条 and offers editing and
        // certification instead of following.
        TouTiaoActivity page = start(TouTiaoActivity.class, new Intent(app, TouTiaoActivity.class).putExtra("id", me.id));
        // The certification button is only checked once it is enabled, so the wait includes that
        // condition.
        waitFor(() -> text(page, R.id.tiao_jian).equals("我的简介") && text(page, R.id.tiao_renzheng).equals("申请认证")
                && page.findViewById(R.id.tiao_renzheng).isEnabled());
        assertEquals("头条", page.top_con.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.toutiao_view).getVisibility());
        click(page, R.id.tiao_ziliao_btn);
        assertNext(page, GeRenXinXiActivity.class);
        click(page, R.id.tiao_renzheng);
        assertNext(page, RenZhengActivity.class);
    }

    // ---- follows and fans ----

    @Test
    public void followListShowsWhoIFollowAndUnfollows() throws Exception {
        Store.User me = signIn("13900000005", "小关");
        Store.User a, b;
        synchronized (server) {
            a = server.newUser("13900000095", "单向甲", "");
            b = server.newUser("13900000096", "互关乙", "");
            // 单向甲 is followed one way only, while 互关乙 also follows me back. The rows show
            // different labels for the two states: `fs_btn_text1` and `fs_btn_text2`.
            me.following.add(a.id);
            me.following.add(b.id);
            b.following.add(me.id);
        }
        GuanZhuActivity follows = start(GuanZhuActivity.class);
        ListView list = follows.findViewById(R.id.gz_list);
        waitFor(() -> rowOf(list, "单向甲") != null && rowOf(list, "互关乙") != null);
        assertEquals(View.VISIBLE, rowOf(list, "单向甲").findViewById(R.id.fs_btn_text1).getVisibility());
        assertEquals(View.VISIBLE, rowOf(list, "互关乙").findViewById(R.id.fs_btn_text2).getVisibility());

        // Pressing the button on the one-way row unfollows that user. The row then shows
        // `fs_btn_text`, and the server no longer lists the id.
        rowOf(list, "单向甲").findViewById(R.id.fs_btn).performClick();
        waitFor(() -> rowOf(list, "单向甲").findViewById(R.id.fs_btn_text).getVisibility() == View.VISIBLE);
        synchronized (server) {
            assertFalse(me.following.contains(a.id));
        }
        // Tapping the row itself, not its button, opens that user's page and passes both the id
        // and the name as extras.
        rowOf(list, "互关乙").performClick();
        Intent page = assertNext(follows, TouTiaoActivity.class);
        assertEquals(b.id, page.getStringExtra("id"));
        assertEquals("互关乙", page.getStringExtra("name"));
    }

    @Test
    public void fanListShowsFollowersAndFollowsBack() throws Exception {
        Store.User me = signIn("13900000006", "小粉");
        Store.User fan;
        synchronized (server) {
            fan = server.newUser("13900000097", "路人丙", "");
            fan.following.add(me.id);
        }
        FenSiActivity fans = start(FenSiActivity.class);
        ListView list = fans.findViewById(R.id.gz_list);
        waitFor(() -> rowOf(list, "路人丙") != null);
        // Nobody follows 路人丙, so that user's own fan count reads 0.
        assertEquals("粉丝数：0", text(rowOf(list, "路人丙"), R.id.fs_text3));
        assertEquals(View.VISIBLE, rowOf(list, "路人丙").findViewById(R.id.fs_btn_text).getVisibility());

        // Following back turns the row into the mutual state, shown by `fs_btn_text2` as on the
        // follow list.
        rowOf(list, "路人丙").findViewById(R.id.fs_btn).performClick();
        waitFor(() -> rowOf(list, "路人丙").findViewById(R.id.fs_btn_text2).getVisibility() == View.VISIBLE);
        synchronized (server) {
            assertTrue(me.following.contains(fan.id));
        }
    }

    // ---- my lists ----

    @Test
    public void favouritesListShowsWhatIFavourited() throws Exception {
        Store.User me = signIn("13900000007", "小藏");
        synchronized (server) {
            Store.User a = server.newUser("13900000098", "作者丁", "");
            // The loop creates 11 favourites with ids from "930" to "9310". Together with 907 that
            // makes 12, the count the list must reach after loading more.
            for (int i = 0; i < 11; i++) post("93" + i, Store.POST, a, "早些的收藏" + i).favers.add(me.id);
            post("907", Store.POST, a, "收藏的内容").favers.add(me.id);
            post("908", Store.POST, a, "没收藏的内容");
        }
        ShouCangActivity mine = start(ShouCangActivity.class);
        assertListShows(mine, "收藏的内容", "没收藏的内容");
        RecyclerView list = mine.findViewById(R.id.zw_list);
        // Pulling up asks for the next batch. The wait then requires all 12 favourites, and none
        // of the unfavourited post.
        pullUp(list);
        waitFor(() -> count(list) == 12);
    }

    @Test
    public void favouritesRefreshedAfterTheLastIsTakenBackShowNone() throws Exception {
        Store.User me = signIn("13900000013", "小退");
        Store.Post p;
        synchronized (server) {
            p = post("919", Store.POST, server.newUser("13900000103", "作者辛", ""), "不再收藏的内容");
            p.favers.add(me.id);
        }
        ShouCangActivity mine = start(ShouCangActivity.class);
        RecyclerView list = mine.findViewById(R.id.zw_list);
        waitFor(() -> shown(list).contains("不再收藏的内容"));
        synchronized (server) {
            // The only favourite is withdrawn on the server, so the refresh below must leave the
            // list empty.
            p.favers.remove(me.id);
        }
        pullDownUntilGone(list, "不再收藏的内容");
    }

    @Test
    public void historyListShowsWhatIOpened() throws Exception {
        Store.User me = signIn("13900000008", "小览");
        synchronized (server) {
            Store.User a = server.newUser("13900000099", "作者戊", "");
            post("909", Store.POST, a, "看过的内容");
            post("910", Store.POST, a, "没看过的内容");
            // History holds post ids, so only 909 counts as opened.
            me.history.add("909");
        }
        assertListShows(start(WoLiuLanZanActivity.class), "看过的内容", "没看过的内容");
    }

    @Test
    public void likesListShowsWhatILiked() throws Exception {
        Store.User me = signIn("13900000010", "小赞");
        synchronized (server) {
            Store.User a = server.newUser("13900000100", "作者己", "");
            post("911", Store.POST, a, "赞过的内容").likers.add(me.id);
            post("912", Store.POST, a, "没赞过的内容");
        }
        assertListShows(start(WoDeDianZanActivity.class), "赞过的内容", "没赞过的内容");
    }

    @Test
    public void myCommentsListShowsMyCommentsWithTheirItems() throws Exception {
        Store.User me = signIn("13900000011", "小评");
        synchronized (server) {
            Store.User a = server.newUser("13900000101", "作者庚", "");
            Store.Post article = post("913", Store.ARTICLE, a, "");
            article.title = "被评论的文章";
            article.html = "<p>正文</p>";
            // Comment 914 is mine and 915 is the author's. Only mine may appear, along with the
            // article title it belongs to.
            comment("914", article.id, "", "", me, "我的评论内容");
            comment("915", article.id, "", "", a, "别人的评论");
            // The post 916 is created inline and its id is used as the target of my comment 917,
            // so the list also covers comments on plain posts.
            comment("917", post("916", Store.POST, a, "没有图的帖子").id, "", "", me, "帖子下的评论");
        }
        WoDePingLunActivity mine = start(WoDePingLunActivity.class);
        assertListShows(mine, "我的评论内容", "别人的评论");
        assertTrue(shown(mine.getWindow().getDecorView()).contains("被评论的文章"));
        assertTrue(shown(mine.getWindow().getDecorView()).contains("帖子下的评论"));
    }

    @Test
    public void myCommentsEndAlsoWhenSomeAreOnAnswers() throws Exception {
        Store.User me = signIn("13900000014", "小答");
        synchronized (server) {
            Store.User a = server.newUser("13900000104", "作者壬", "");
            Store.Post article = post("920", Store.ARTICLE, a, "");
            article.title = "评过的文章";
            article.html = "<p>正文</p>";
            // This loop gives ten comments on the article, with ids "930" to "939". Comment 940,
            // on an answer, is the eleventh.
            for (int i = 0; i < 10; i++) comment("93" + i, article.id, "", "", me, "文章下的评论" + i);
            Store.Post answer = post("922", Store.ANSWER, a, "一个回答");
            // The answer is linked to its question by storing the question's id in
            // `answer.question`.
            answer.question = post("921", Store.QUESTION, a, "一个问题").id;
            comment("940", answer.id, "", "", me, "回答下的评论");
        }
        WoDePingLunActivity mine = start(WoDePingLunActivity.class);
        RecyclerView list = mine.findViewById(R.id.zw_list);
        // the newest, on the answer, is a kind this list does not show
        waitFor(() -> count(list) == 9);
        // One pull-up brings in the last article comment, which makes 10 of the 11 comments, since
        // the answer comment is never listed.
        pullUp(list);
        waitFor(() -> count(list) == 10);
        pullUp(list);
        // A second pull-up must find nothing more. No loading text may remain, which shows the
        // list treats itself as ended.
        assertFalse(shown(mine.getWindow().getDecorView()).contains("正在加载..."));
    }

    @Test
    public void myAvatarOnMyShortVideoCommentOpensNoOtherUser() throws Exception {
        Store.User me = signIn("13900000011", "小评");
        synchronized (server) {
            Store.User a = server.newUser("13900000101", "作者庚", "");
            comment("919", post("918", Store.SHORT, a, "小视频").id, "", "", me, "小视频下的评论");
        }
        WoDePingLunActivity mine = start(WoDePingLunActivity.class);
        RecyclerView list = mine.findViewById(R.id.zw_list);
        waitFor(() -> count(list) == 1);
        assertEquals("小评", text(row(list, 0), R.id.gz_name));
        // Tapping my own avatar on my comment must start no activity, so `next` yields null.
        row(list, 0).findViewById(R.id.gz_img1).performClick();
        assertNull(next(mine));
    }

    // ---- messages ----

    @Test
    public void messagesListShowsMyNotifications() throws Exception {
        Store.User me = signIn("13900000012", "小信");
        synchronized (server) {
            message(me.id, "有人关注了你");
            // This message belongs to uid "999", so it must not appear in my list.
            message("999", "别人的消息");
        }
        MessageActivity messages = start(MessageActivity.class);
        View decor = messages.getWindow().getDecorView();
        waitFor(() -> shown(decor).contains("有人关注了你"));
        assertFalse(shown(decor).contains("别人的消息"));
    }

    // ---- profile ----

    @Test
    public void profileEditsNameIntroSexAndBirthdayAndSaves() throws Exception {
        Store.User me = signIn("13900000013", "旧名字");
        GeRenXinXiActivity profile = start(GeRenXinXiActivity.class);
        assertEquals("旧名字", text(profile, R.id.geren_name));
        // A freshly signed-in user shows 男 until the sex is changed.
        assertEquals("男", text(profile, R.id.geren_xingbie));

        editInPopup(profile, R.id.geren_name_btn, R.id.geren_edit10, "新名字");
        editInPopup(profile, R.id.geren_jianjie_btn, R.id.geren_edit, "新的简介");
        click(profile, R.id.gr_sex);
        popup().getContentView().findViewById(R.id.sex_nv_btn).performClick();
        click(profile, R.id.gr_sr);
        // Confirming the date picker without moving it sets the birthday to today. The expected
        // value is formatted with the same yyyy-MM-dd pattern.
        popup().getContentView().findViewById(R.id.date_ok).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals("新名字", text(profile, R.id.geren_name));
        assertEquals("新的简介", text(profile, R.id.geren_jianjie));
        assertEquals("女", text(profile, R.id.geren_xingbie));
        assertEquals(today, text(profile, R.id.geren_shengri));

        // The top-right button saves the profile. The server then stores the sex as "1" for 女.
        profile.top_right.performClick();
        waitForToast("修改成功");
        synchronized (server) {
            assertEquals("新名字", me.nickname);
            assertEquals("新的简介", me.geqian);
            assertEquals("1", me.sex);
            assertEquals(today, me.riqi);
        }
        // A new instance of the screen must show the saved values, not only the ones typed into
        // the first instance.
        GeRenXinXiActivity again = start(GeRenXinXiActivity.class);
        assertEquals("新名字", text(again, R.id.geren_name));
        assertEquals("新的简介", text(again, R.id.geren_jianjie));
        assertEquals("女", text(again, R.id.geren_xingbie));
        assertEquals(today, text(again, R.id.geren_shengri));
    }

    @Test
    public void profileRegionIsPickedLevelByLevel() throws Exception {
        Store.User me = signIn("13900000014", "小地");
        GeRenXinXiActivity profile = start(GeRenXinXiActivity.class);
        click(profile, R.id.geren_diqu_btn);
        // Each region level is its own `DiQuActivity`. The intent one level returns starts the
        // next: province, then city, then district.
        DiQuActivity provinces = open(profile, DiQuActivity.class);
        DiQuActivity cities = start(DiQuActivity.class, pickRegion(provinces, "河北省"));
        DiQuActivity districts = start(DiQuActivity.class, pickRegion(cities, "保定市"));
        // Picking a district ends the choice. No further level is started, and the district screen
        // finishes.
        assertNull(pickRegion(districts, "竞秀区"));
        assertTrue(districts.isFinishing());
        // Results are handed back innermost first, and each level prepends its own name. The
        // profile ends up with 河北省保定市竞秀区.
        handBack(cities, districts);
        handBack(provinces, cities);
        handBack(profile, provinces);
        assertEquals("河北省保定市竞秀区", text(profile, R.id.geren_diqu));

        profile.top_right.performClick();
        waitForToast("修改成功");
        synchronized (server) {
            assertEquals("河北省保定市竞秀区", me.diqu);
        }
        // Saving also stores the region in the app's shared settings under "diqu".
        assertEquals("河北省保定市竞秀区", App.share.getToggleString("diqu"));
    }

    @Test
    public void profileAvatarIsPickedAndUploaded() throws Exception {
        Store.User me = signIn("13900000015", "小头");
        File image = picture("avatar.png", Color.GREEN);
        GeRenXinXiActivity profile = start(GeRenXinXiActivity.class);
        click(profile, R.id.geren_head_btn);
        // The avatar button starts an image chooser, and `pick` answers it with the green test
        // picture.
        pick(profile, image);
        waitFor(() -> App.share.getToggleString("img").endsWith(".png"));
        synchronized (server) {
            // The cached avatar address is the server base plus `me.img`. The upload key is
            // `me.img` without its "/uploads/" prefix: a path such as "/uploads/a.png" gives the
            // key "a.png". The stored byte count must equal the file's length.
            assertEquals(server.base() + me.img, App.share.getToggleString("img"));
            assertEquals(image.length(), server.uploads.get(me.img.substring("/uploads/".length())).length);
        }
    }

    // ---- settings, about, feedback ----

    @Test
    public void settingsOpenProfileAndAboutAndLogOutBackToLogin() throws Exception {
        signIn("13900000016", "小设");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.four);
        waitFor(() -> main.findViewById(R.id.d_set) != null);
        click(main, R.id.d_set);
        SetActivity set = open(main, SetActivity.class);
        assertEquals("退出", text(set, R.id.set_exit));
        click(set, R.id.set_bianji);
        assertNext(set, GeRenXinXiActivity.class);
        click(set, R.id.set_guanyu);
        assertNext(set, GuanYuActivity.class);

        click(set, R.id.set_exit);
        // Logging out finishes settings with result code 342, clears the "login" and "id"
        // settings, and broadcasts the login refresh action.
        assertTrue(set.isFinishing());
        assertEquals(342, shadowOf(set).getResultCode());
        assertEquals("", App.share.getToggleString("login"));
        assertEquals("", App.share.getToggleString("id"));
        boolean told = false;
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            told |= "xyz.shiweixian.toutiao.tongzhi.login.refresh".equals(b.getAction());
        }
        assertTrue(told);
        // Once the 342 result reaches the main activity, it opens the login screen and finishes
        // itself.
        handBack(main, set);
        assertNext(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsLoggedOutOffersLogin() throws Exception {
        // While logged out, the same button reads 登录. It opens login and leaves settings running.
        SetActivity set = start(SetActivity.class);
        assertEquals("登录", text(set, R.id.set_exit));
        click(set, R.id.set_exit);
        assertFalse(set.isFinishing());
        assertNext(set, LoginActivity.class);
    }

    @Test
    public void aboutOpensAgreementAndPrivacyPages() throws Exception {
        GuanYuActivity about = start(GuanYuActivity.class);
        // Each row pairs a page title with the server path that is loaded when nothing else is
        // configured.
        String[][] pages = {{"用户协议", "/page/agreement"}, {"隐私条款", "/page/privacy"}};
        int[] buttons = {R.id.gy_btn, R.id.ys_btn};
        for (int i = 0; i < 2; i++) {
            click(about, buttons[i]);
            // The start can happen after the click returns, so the test waits for a started intent
            // before checking it.
            waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
            Intent opened = assertNext(about, WebViewActivity.class);
            WebViewActivity web = start(WebViewActivity.class, opened);
            assertEquals(pages[i][0], web.top_con.getText().toString());
            WebView view = web.findViewById(R.id.web);
            // The web view must have loaded the server base joined with the page's path.
            assertEquals(server.base() + pages[i][1], shadowOf(view).getLastLoadedUrl());
        }
    }

    @Test
    public void aboutPagesLoadAtTheAddressTheServerGives() throws Exception {
        String[] given = {"https://example.com/agreement", server.base() + "/page/privacy?back=http://example.com/"};
        synchronized (server) {
            // The server's "guanyu" entry gives the addresses under keys "1" and "2". Each page
            // must load its address exactly as given, query string included.
            server.seed.getJSONObject("guanyu").put("1", given[0]).put("2", given[1]);
        }
        GuanYuActivity about = start(GuanYuActivity.class);
        int[] buttons = {R.id.gy_btn, R.id.ys_btn};
        for (int i = 0; i < 2; i++) {
            click(about, buttons[i]);
            waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
            WebViewActivity web = start(WebViewActivity.class, assertNext(about, WebViewActivity.class));
            WebView view = web.findViewById(R.id.web);
            assertEquals(given[i], shadowOf(view).getLastLoadedUrl());
        }
    }

    @Test
    public void feedbackIsSent() throws Exception {
        Store.User me = signIn("13900000017", "小馈");
        FanKuiActivity form = start(FanKuiActivity.class);
        type(form, R.id.fankui, "希望增加夜间模式");
        click(form, R.id.fankui_tijiao);
        waitForToast("感谢您的反馈");
        // After a successful send the input box is cleared.
        assertEquals("", text(form, R.id.fankui));
        synchronized (server) {
            assertEquals(1, server.feedback.size());
            assertEquals(me.id, server.feedback.get(0).uid);
            assertEquals("希望增加夜间模式", server.feedback.get(0).content);
        }
    }

    @Test
    public void feedbackEmptyOrBlankGivesToastAndSendsNothing() throws Exception {
        signIn("13900000018", "小空");
        FanKuiActivity form = start(FanKuiActivity.class);
        // Both an empty input and an all-space input are rejected with the same toast.
        for (String blank : new String[]{"", "   "}) {
            type(form, R.id.fankui, blank);
            click(form, R.id.fankui_tijiao);
            assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        }
        // Pending work is run to completion before checking that nothing reached the server.
        idle();
        synchronized (server) {
            assertTrue(server.feedback.isEmpty());
        }
    }

    // ---- helpers ----

    /** Pulls the list down to refresh and waits until it no longer shows the text. */
    private void pullDownUntilGone(RecyclerView list, String text) throws Exception {
        pullDown(list);
        waitFor(() -> {
            // The list is laid out again on every poll, so `shown` reflects the rows the adapter
            // holds after the refresh.
            layout(list);
            return !shown(list).contains(text);
        });
    }

    private void message(String uid, String content) {
        // Each message is stored with the current time and the recipient's uid. The messages
        // screen is expected to filter on that uid.
        Store.Message m = new Store.Message();
        m.uid = uid;
        m.content = content;
        m.time = System.currentTimeMillis();
        server.messages.add(m);
    }

    /** Waits for the list to show the first text and checks it never shows the second. */
    private void assertListShows(Activity screen, String wanted, String unwanted) throws Exception {
        View decor = screen.getWindow().getDecorView();
        // Checking the unwanted text only after the wanted text appears ensures the list has
        // loaded, so the absence is meaningful.
        waitFor(() -> shown(decor).contains(wanted));
        assertFalse(shown(decor).contains(unwanted));
    }

    /** Clicks the region row; returns the next level's intent, or null when the row ended the choice. */
    private Intent pickRegion(DiQuActivity level, String name) throws Exception {
        ListView list = level.findViewById(R.id.dq_list);
        waitFor(() -> rowOf(list, name) != null);
        // The row is looked up again after the wait, because rows can be rebuilt while the list
        // loads.
        rowOf(list, name).performClick();
        return next(level);
    }

    /** Taps the profile's button, types the text into the popup's field and confirms it. */
    private void editInPopup(GeRenXinXiActivity profile, int button, int field, String text) {
        click(profile, button);
        View pop = popup().getContentView();
        ((TextView) pop.findViewById(field)).setText(text);
        pop.findViewById(R.id.geren_queding).performClick();
    }
}
