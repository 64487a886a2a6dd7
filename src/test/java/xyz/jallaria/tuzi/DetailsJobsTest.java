/*
 * Exercises the content screens, namely article, picture post, short and long video, question and
 * answer, and comment threads, against the StubServer. Each test seeds posts and comments straight
 * into the server's maps through post, comment or article, opens a screen with the extras a feed
 * row would pass, and then checks the views and the store. The screens load through OkHttpUtils,
 * so settle waits until its dispatcher has no running call and idles the main looper before views
 * are read. store reads the server's maps under the lock the seeding takes. Actions that need an
 * account run after signIn, and one test checks that a logged-out user is sent to LoginActivity.
 */
package xyz.jallaria.tuzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import xyz.jallaria.tuzi.activity.HuiDaActivity;
import xyz.jallaria.tuzi.activity.HuiFuActivity;
import xyz.jallaria.tuzi.activity.ImageLookActivity;
import xyz.jallaria.tuzi.activity.LoginActivity;
import xyz.jallaria.tuzi.activity.PingLunActivity;
import xyz.jallaria.tuzi.activity.TuWenDetailsActivity;
import xyz.jallaria.tuzi.activity.VideoActivity;
import xyz.jallaria.tuzi.activity.VideoDetailsActivity;
import xyz.jallaria.tuzi.activity.WebViewActivity;
import xyz.jallaria.tuzi.activity.WenDaPingLunActivity;
import xyz.jallaria.tuzi.activity.WzDeatilsActivity;
import xyz.jallaria.tuzi.activity.ZhuanFaActivity;
import xyz.jallaria.tuzi.bean.WenDaBean;
import xyz.jallaria.tuzi.span.ClickAtUserSpan;
import xyz.jallaria.tuzi.stub.Store;
import xyz.jallaria.tuzi.view.IjkVideoView;

/** Details screens, comments, answers, likes, favourites, follows, shares and forwards. */
public class DetailsJobsTest extends AppTestCase {

    // ---- content in the stand-in's store ----

    private Store.Post article(String id, Store.User by, String title) {
        // An article is a post of kind ARTICLE with empty text; title, html and fenlei are filled
        // in afterwards under the lock, since post() has already put it in the shared map.
        Store.Post a = post(id, Store.ARTICLE, by, "");
        synchronized (server) {
            a.title = title;
            // The body is built from the title, so for "主文章" the WebView's data must contain
            // "主文章的正文".
            a.html = "<p>" + title + "的正文</p>";
            // Matches the "fl" extra that openArticle passes.
            a.fenlei = "8";
        }
        return a;
    }

    private <T> T store(Callable<T> read) throws Exception {
        synchronized (server) {
            // Runs the read under the server's monitor and returns its value; Callable lets the
            // lambda throw.
            return read.call();
        }
    }

    private int commentsOn(String postId) throws Exception {
        // Counts only comments whose postId matches; replies inside a thread carry an empty
        // postId, so they are not counted.
        return store(() -> (int) server.comments.values().stream().filter(c -> c.postId.equals(postId)).count());
    }

    // ---- screens ----

    private WzDeatilsActivity openArticle(String id) throws Exception {
        // As the feed rows start it (WzAdapter / ZwAdapter).
        Intent i = new Intent(app, WzDeatilsActivity.class).putExtra("pId", id).putExtra("leixing", "3").putExtra("fl", "8");
        WzDeatilsActivity act = start(WzDeatilsActivity.class, i);
        // The author's name appears once the details reply is handled; settle then waits for the
        // screen's further requests.
        waitFor(() -> !text(act, R.id.wzdata_name).isEmpty());
        settle();
        return act;
    }

    private VideoActivity openShortVideo(String id) throws Exception {
        VideoActivity act = start(VideoActivity.class, new Intent(app, VideoActivity.class).putExtra("pId", id));
        // The author's name marks the short video's details as loaded.
        waitFor(() -> !text(act, R.id.video_name).isEmpty());
        settle();
        return act;
    }

    private HuiDaActivity openQuestion(Store.Post q, Store.User asker) throws Exception {
        // The question bean as WenDaAdapter hands it on from the 问答 tab.
        WenDaBean.InfoBean bean = new WenDaBean.InfoBean();
        bean.setId(q.id);
        bean.setHui_id(asker.id);
        bean.setHui_name(asker.nickname);
        // Image paths in the store are relative, so they are prefixed with the server's base URL
        // to give the screen loadable addresses.
        bean.setHui_img(server.base() + asker.img);
        bean.setTime("2026-01-01 10:00");
        bean.setTitle(q.text);
        // The answer count starts at "0"; the screen replaces it from the server, for example with
        // "1人回答".
        bean.setHuida_shu("0");
        bean.setIs_guanzhu("0");
        bean.setIs_renzheng("0");
        bean.setZuzhi("");
        bean.setZhiwei("");
        ArrayList<String> imgs = new ArrayList<>();
        for (String img : q.imgs) imgs.add(server.base() + img);
        bean.setImg(imgs);
        HuiDaActivity act = start(HuiDaActivity.class, new Intent(app, HuiDaActivity.class).putExtra("bean", bean));
        settle();
        return act;
    }

    /** Waits until no request is in flight and every reply has been handled on the main thread. */
    private void settle() throws Exception {
        // Zero running calls means no request is in flight; idle then runs the reply callbacks
        // already posted to the main thread.
        waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
    }

    /** Types into the comment popup that is showing and sends it. */
    private void sendComment(String content) {
        // Uses the most recently shown popup, so the comment popup must be the last one opened.
        View v = popup().getContentView();
        ((TextView) v.findViewById(R.id.fabu_edit)).setText(content);
        v.findViewById(R.id.fabu_btn).performClick();
    }

    private TuWenDetailsActivity openPicturePost(String id) {
        return start(TuWenDetailsActivity.class, new Intent(app, TuWenDetailsActivity.class).putExtra("pId", id));
    }

    /** The comment list of a picture post. */
    private PingLunActivity openComments(String postId) {
        return start(PingLunActivity.class, new Intent(app, PingLunActivity.class).putExtra("pId", postId).putExtra("leixing", "1"));
    }

    /** A comment's thread of replies. */
    private HuiFuActivity openThread(String commentId) {
        return start(HuiFuActivity.class, new Intent(app, HuiFuActivity.class).putExtra("pId", commentId));
    }

    /** Likes the comment in the list's first row through its button, then takes the like back. */
    private void likeThenUnlike(RecyclerView rows, Store.Comment c, Store.User me) throws Exception {
        row(rows, 0).findViewById(R.id.pl_dz_btn).performClick();
        // The row is fetched again after each click because the list rebinds it; the count label
        // reads "1" with one like and "赞" with none.
        waitFor(() -> text(row(rows, 0), R.id.pl_zan).equals("1"));
        assertTrue(store(() -> c.likers.contains(me.id)));
        row(rows, 0).findViewById(R.id.pl_dz_btn).performClick();
        waitFor(() -> text(row(rows, 0), R.id.pl_zan).equals("赞"));
        assertTrue(store(() -> c.likers.isEmpty()));
    }

    // ---- article details ----

    @Test
    public void articleShowsTextAuthorCountsRelatedAndAd() throws Exception {
        Store.User writer = user("13900000001", "作者");
        Store.User reader = user("13900000002", "读者");
        article("901", writer, "主文章");
        article("902", writer, "相关文章");
        comment("950", "901", "", "", reader, "说得好");

        WzDeatilsActivity act = openArticle("901");
        assertEquals("主文章", text(act, R.id.wz_title));
        assertEquals("作者", text(act, R.id.wzdata_name));
        WebView web = act.findViewById(R.id.wz_text);
        // The body goes to the WebView through loadDataWithBaseURL, whose last data the shadow
        // keeps.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("主文章的正文"));
        // The comment badge shows the seeded comment's count.
        waitFor(() -> text(act, R.id.wz_pl_shu).equals("1"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.wz_pl_shu).getVisibility());
        assertEquals("说得好", text(row(act.findViewById(R.id.pl_list), 0), R.id.pl_content));

        View related = row(act.findViewById(R.id.xiangguan), 0);
        assertEquals("相关文章", text(related, R.id.xg_name));
        related.performClick();
        // The related row opens another article details screen for post 902.
        Intent opened = assertNext(act, WzDeatilsActivity.class);
        assertEquals("902", opened.getStringExtra("pId"));

        assertEquals("示例广告", text(act, R.id.wz_gg_name));
        click(act, R.id.guanggao_btn);
        // launched returns the copy made at start time, because the screen removes the "url" extra
        // from its shared intent right after starting it.
        Intent ad = launched(act, WebViewActivity.class);
        assertEquals(server.base() + "/page/ad", ad.getStringExtra("url"));
    }

    @Test
    public void articleLikeThenUnlike() throws Exception {
        Store.User me = signIn("13900000010", "我");
        Store.Post a = article("901", user("13900000001", "作者"), "主文章");
        WzDeatilsActivity act = openArticle("901");
        // xqdz is the unliked icon and xqdzt the liked one.
        assertEquals(R.mipmap.xqdz, icon(act, R.id.wz_dianzan));

        click(act, R.id.wz_dianzan_btn);
        waitForToast("点赞成功");
        assertTrue(store(() -> a.likers.contains(me.id)));
        assertEquals(R.mipmap.xqdzt, icon(act, R.id.wz_dianzan));

        click(act, R.id.wz_dianzan_btn);
        waitForToast("取消点赞");
        assertTrue(store(() -> a.likers.isEmpty()));
        assertEquals(R.mipmap.xqdz, icon(act, R.id.wz_dianzan));
    }

    @Test
    public void articleFavourite() throws Exception {
        Store.User me = signIn("13900000010", "我");
        Store.Post a = article("901", user("13900000001", "作者"), "主文章");
        WzDeatilsActivity act = openArticle("901");

        click(act, R.id.wz_shoucang_btn);
        waitForToast("收藏成功");
        assertTrue(store(() -> a.favers.contains(me.id)));
        // A favourite switches the icon to xqgzt.
        assertEquals(R.mipmap.xqgzt, icon(act, R.id.wz_shoucang));
    }

    @Test
    public void articleFollowAuthor() throws Exception {
        Store.User me = signIn("13900000010", "我");
        Store.User writer = user("13900000001", "作者");
        article("901", writer, "主文章");
        WzDeatilsActivity act = openArticle("901");
        assertEquals("关注", text(act, R.id.wzdetais_gz));

        click(act, R.id.wzdetais_gz);
        // The follow button's label changes once the server has recorded the follow.
        waitFor(() -> text(act, R.id.wzdetais_gz).equals("已关注"));
        assertTrue(store(() -> me.following.contains(writer.id)));
    }

    @Test
    public void articleComment() throws Exception {
        Store.User me = signIn("13900000010", "我");
        article("901", user("13900000001", "作者"), "主文章");
        WzDeatilsActivity act = openArticle("901");

        click(act, R.id.pinglun_btn);
        sendComment("写得不错");
        waitForToast("评论成功");
        waitFor(() -> text(act, R.id.wz_pl_shu).equals("1"));
        assertEquals("写得不错", text(row(act.findViewById(R.id.pl_list), 0), R.id.pl_content));
        assertEquals(1, commentsOn("901"));
        assertEquals(me.id, store(() -> server.comments.values().iterator().next().uid));
        // A sent comment closes the popup.
        assertFalse(popup().isShowing());
    }

    @Test
    public void commentWhenTheBadgeCountsInWan() throws Exception {
        signIn("13900000010", "我");
        Store.User author = user("13900000001", "作者");
        article("901", author, "热门文章");
        Store.Post v = post("904", Store.VIDEO, author, "热门视频", "/uploads/ad.png");
        synchronized (server) {
            v.video = "/uploads/v1.mp4";
        }
        // 10001 comments on each post make both badges read "1.0万": 10001 / 10000 is shown with
        // one decimal.
        for (int i = 0; i < 10001; i++) {
            comment("a" + i, "901", "", "", author, "文章评论");
            comment("v" + i, "904", "", "", author, "视频评论");
        }
        WzDeatilsActivity article = openArticle("901");
        assertEquals("1.0万", text(article, R.id.wz_pl_shu));
        click(article, R.id.pinglun_btn);
        sendComment("文章的新评论");
        waitForToast("评论成功");
        // The new comment is expected in the first row of the list.
        waitFor(() -> text(row(article.findViewById(R.id.pl_list), 0), R.id.pl_content).equals("文章的新评论"));

        // Gives the shadow player this source's info, a 5000 ms duration, so it can prepare and
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base() + "/uploads/v1.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        VideoDetailsActivity video = start(VideoDetailsActivity.class, new Intent(app, VideoDetailsActivity.class)
                .putExtra("pId", "904").putExtra("leixing", "1").putExtra("fl", "shipin"));
        // The video's badge uses the same 万 formatting as the article's.
        waitFor(() -> text(video, R.id.video_pl_shu).equals("1.0万"));
        settle();
        click(video, R.id.video_pinglun_btn);
        sendComment("视频的新评论");
        waitForToast("评论成功");
        waitFor(() -> text(row(video.findViewById(R.id.sp_pl_list), 0), R.id.pl_content).equals("视频的新评论"));
    }

    @Test
    public void articleShareThenForward() throws Exception {
        Store.User me = signIn("13900000010", "我");
        Store.Post a = article("901", user("13900000001", "作者"), "主文章");
        WzDeatilsActivity act = openArticle("901");

        // Sending to WeChat: the app is not here, so it only closes the popup.
        click(act, R.id.wz_fx_btn);
        waitFor(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.fx_wx).performClick();
        assertFalse(popup().isShowing());
        assertNull(next(act));

        click(act, R.id.wz_fx_btn);
        waitFor(() -> popup().isShowing());
        // The share popup is opened again, because sending to WeChat closed it.
        popup().getContentView().findViewById(R.id.fx_zf).performClick();
        ZhuanFaActivity zf = open(act, ZhuanFaActivity.class);
        assertEquals("主文章", text(zf, R.id.zhuanfa_text));
        type(zf, R.id.zhuanfa_edit, "推荐一读");
        click(zf, R.id.top_right);
        waitFor(zf::isFinishing);

        // The forward is a new post found by its forwardOf id.
        Store.Post f = store(() -> server.posts.values().stream().filter(p -> p.forwardOf.equals("901")).findFirst().get());
        assertEquals(me.id, f.uid);
        assertEquals("推荐一读", f.text);
        assertEquals(Store.ARTICLE, f.kind);
        assertEquals(1, (int) store(() -> a.forwards));
        // Both popup uses count as shares, 2, while only the second counts as a forward, 1.
        assertEquals(2, (int) store(() -> a.shares));
    }

    // ---- picture posts and images ----

    @Test
    public void picturePostPagesThroughItsImages() throws Exception {
        post("903", Store.POST, user("13900000001", "摄影师"), "三张照片",
                "/uploads/avatar.png", "/uploads/ad.png", "/uploads/avatar.png");
        TuWenDetailsActivity act = openPicturePost("903");
        waitFor(() -> text(act, R.id.tw_name).equals("摄影师"));
        ViewPager pager = act.findViewById(R.id.tw_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The title starts with the page position over the image count, "1/3", then two spaces.
        assertEquals("1/3  三张照片", text(act, R.id.tw_title));

        // Changes page without a smooth scroll; the page change rewrites the title to "2/3".
        pager.setCurrentItem(1, false);
        waitFor(() -> text(act, R.id.tw_title).equals("2/3  三张照片"));
    }

    @Test
    public void imageLookShowsPositionOfTotal() throws Exception {
        Store.User asker = user("13900000001", "提问者");
        Store.Post q = post("910", Store.QUESTION, asker, "哪张好看", "/uploads/avatar.png", "/uploads/ad.png");
        HuiDaActivity act = openQuestion(q, asker);

        click(act, R.id.wd_img_view);
        // Starts the image viewer with the intent copy that still holds its image extras.
        ImageLookActivity images = start(ImageLookActivity.class, launched(act, ImageLookActivity.class));
        assertEquals("1/2", text(images, R.id.image_look_num));
        ((ViewPager) images.findViewById(R.id.look_pager)).setCurrentItem(1);
        // Paging the viewer updates its counter at once.
        assertEquals("2/2", text(images, R.id.image_look_num));
    }

    // ---- videos ----

    @Test
    public void videoDetailsPlaysAndListsRelated() throws Exception {
        Store.User maker = user("13900000001", "UP主");
        Store.Post v = post("904", Store.VIDEO, maker, "长视频", "/uploads/ad.png");
        Store.Post other = post("905", Store.VIDEO, maker, "另一个视频", "/uploads/ad.png");
        synchronized (server) {
            v.video = "/uploads/v1.mp4";
            other.video = "/uploads/v2.mp4";
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base() + "/uploads/v1.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent i = new Intent(app, VideoDetailsActivity.class).putExtra("pId", "904").putExtra("leixing", "1").putExtra("fl", "shipin");
        // Keeps the controller so a configuration change can be applied to the same activity
        // later.
        ActivityController<VideoDetailsActivity> controller = Robolectric.buildActivity(VideoDetailsActivity.class, i).setup();
        VideoDetailsActivity act = controller.get();
        waitFor(() -> text(act, R.id.wzdata_name).equals("UP主"));

        IjkVideoView player = act.findViewById(R.id.ijk);
        waitFor(player::isPlaying);
        // The duration comes from the media info registered above.
        assertEquals(5000, player.getDuration());
        View related = row(act.findViewById(R.id.vxiangguan), 0);
        assertEquals("另一个视频", text(related, R.id.xg_name));
        related.performClick();
        Intent opened = assertNext(act, VideoDetailsActivity.class);
        assertEquals("905", opened.getStringExtra("pId"));
        // full screen asks for landscape; the turn keeps the screen
        click(act, R.id.zui_da);
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // assertSame shows the rotation did not recreate the screen.
        assertSame(act, controller.get());
    }

    @Test
    public void shortVideoPlaysWithItsAuthor() throws Exception {
        Store.Post v = post("906", Store.SHORT, user("13900000001", "拍客"), "今天真开心", "/uploads/ad.png");
        synchronized (server) {
            v.video = "/uploads/s1.mp4";
        }
        VideoActivity act = openShortVideo("906");
        assertEquals("拍客", text(act, R.id.video_name));
        assertEquals("今天真开心", text(act, R.id.video_xinqing));
        assertEquals("0", text(act, R.id.video_dz_shu));
        ShadowVideoView video = shadowOf((VideoView) act.findViewById(R.id.video_sp));
        assertEquals(server.base() + "/uploads/s1.mp4", video.getVideoURIString());
        // The shadow records the video URI the screen set and that start was called.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void shortVideoLikeThenUnlikeMovesItsCount() throws Exception {
        Store.User me = signIn("13900000010", "我");
        // A short video needs no images for the like test.
        Store.Post v = post("906", Store.SHORT, user("13900000001", "拍客"), "心情");
        VideoActivity act = openShortVideo("906");
        assertEquals("0", text(act, R.id.video_dz_shu));

        click(act, R.id.video_dz_btn);
        waitFor(() -> text(act, R.id.video_dz_shu).equals("1"));
        assertTrue(store(() -> v.likers.contains(me.id)));
        assertEquals(R.mipmap.xqdzt, icon(act, R.id.video_dz_img));

        click(act, R.id.video_dz_btn);
        waitFor(() -> text(act, R.id.video_dz_shu).equals("0"));
        assertTrue(store(() -> v.likers.isEmpty()));
        // This screen's unliked icon is bdz, not the article screen's xqdz.
        assertEquals(R.mipmap.bdz, icon(act, R.id.video_dz_img));
    }

    @Test
    public void shortVideoComment() throws Exception {
        signIn("13900000010", "我");
        post("906", Store.SHORT, user("13900000001", "拍客"), "心情");
        VideoActivity act = openShortVideo("906");

        click(act, R.id.video_pl);
        sendComment("拍得好");
        waitForToast("评论成功");
        assertEquals(1, commentsOn("906"));
        assertFalse(popup().isShowing());
    }

    @Test
    public void shortVideoShareThenForward() throws Exception {
        Store.User me = signIn("13900000010", "我");
        post("906", Store.SHORT, user("13900000001", "拍客"), "心情");
        VideoActivity act = openShortVideo("906");

        click(act, R.id.video_fx_btn);
        waitFor(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.fx_zf).performClick();
        ZhuanFaActivity zf = open(act, ZhuanFaActivity.class);
        type(zf, R.id.zhuanfa_edit, "快看");
        click(zf, R.id.top_right);
        waitFor(zf::isFinishing);

        Store.Post f = store(() -> server.posts.values().stream().filter(p -> p.forwardOf.equals("906")).findFirst().get());
        assertEquals(me.id, f.uid);
        assertEquals(Store.SHORT, f.kind);
    }

    // ---- comments and replies ----

    @Test
    public void pictureCommentIsListedOnTheCommentScreen() throws Exception {
        signIn("13900000010", "我");
        post("903", Store.POST, user("13900000001", "摄影师"), "一张照片", "/uploads/ad.png");
        TuWenDetailsActivity act = openPicturePost("903");
        waitFor(() -> text(act, R.id.tw_name).equals("摄影师"));

        click(act, R.id.pinglun_btn);
        sendComment("光线很好");
        waitForToast("评论成功");

        click(act, R.id.wz_pl_btn);
        PingLunActivity comments = open(act, PingLunActivity.class);
        View first = row(comments.findViewById(R.id.pl_list), 0);
        assertEquals("光线很好", text(first, R.id.pl_content));
        assertEquals("我", text(first, R.id.pl_name));
        // The delete control is visible on the user's own comment.
        assertEquals(View.VISIBLE, first.findViewById(R.id.pl_delete).getVisibility());
    }

    @Test
    public void replyToCommentThenOpenItsThread() throws Exception {
        Store.User me = signIn("13900000010", "我");
        Store.User other = user("13900000002", "路人");
        post("903", Store.POST, user("13900000001", "摄影师"), "一张照片", "/uploads/ad.png");
        comment("950", "903", "", "", other, "第一条评论");
        PingLunActivity act = openComments("903");
        RecyclerView list = act.findViewById(R.id.pl_list);
        View first = row(list, 0);
        // The delete control is hidden on another user's comment.
        assertEquals(View.GONE, first.findViewById(R.id.pl_delete).getVisibility());

        // pl_btn1 opens the reply popup for this comment.
        first.findViewById(R.id.pl_btn1).performClick();
        sendComment("我同意");
        // The reply count shows on the comment as "1回复".
        waitFor(() -> text(row(list, 0), R.id.pl_btn_text).equals("1回复"));
        // The reply is stored with commentId 950 and no postId.
        Store.Comment reply = store(() -> server.comments.values().stream().filter(c -> c.commentId.equals("950")).findFirst().get());
        assertEquals(me.id, reply.uid);
        assertEquals("我同意", reply.content);

        row(list, 0).findViewById(R.id.pl_btn_text).performClick();
        Intent thread = assertNext(act, HuiFuActivity.class);
        assertEquals("950", thread.getStringExtra("pId"));
    }

    @Test
    public void threadShowsRepliesTakesOneAndDeletesOwn() throws Exception {
        Store.User me = signIn("13900000010", "我");
        Store.User other = user("13900000002", "路人");
        post("903", Store.POST, user("13900000001", "摄影师"), "一张照片");
        comment("950", "903", "", "", other, "第一条评论");
        // A reply in comment 950's thread: empty postId, commentId 950.
        comment("951", "", "950", "", other, "补充一句");
        HuiFuActivity act = openThread("950");
        waitFor(() -> text(act, R.id.hf_content).equals("第一条评论"));
        RecyclerView list = act.findViewById(R.id.huifu_list);
        assertEquals("补充一句", text(row(list, 0), R.id.pl_content));

        click(act, R.id.pinglun_btn);
        sendComment("我也来说");
        // The new reply is appended, so it is the second row.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View mine = row(list, 1);
        assertEquals("我也来说", text(mine, R.id.pl_content));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.pl_delete).getVisibility());

        mine.findViewById(R.id.pl_delete).performClick();
        // Deleting asks for confirmation; Determine confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.Determine).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // No comment by this user is left in the store.
        assertFalse(store(() -> server.comments.values().stream().anyMatch(c -> c.uid.equals(me.id))));
    }

    @Test
    public void quotedNameInReplyIsClickableUserSpan() throws Exception {
        Store.User a = user("13900000002", "甲");
        Store.User b = user("13900000003", "乙");
        post("903", Store.POST, user("13900000001", "摄影师"), "一张照片");
        comment("950", "903", "", "", a, "原评论");
        comment("951", "", "950", "", a, "甲的回复");
        // 952 is a reply in thread 950 that answers reply 951.
        comment("952", "", "950", "951", b, "乙回甲");
        HuiFuActivity act = openThread("950");
        TextView content = row(act.findViewById(R.id.huifu_list), 1).findViewById(R.id.pl_content);

        // The text is the reply, then "//@", the quoted author, " ：" and the quoted content.
        assertEquals("乙回甲//@甲 ：甲的回复", content.getText().toString());
        Spanned s = (Spanned) content.getText();
        ClickAtUserSpan[] spans = s.getSpans(0, s.length(), ClickAtUserSpan.class);
        assertEquals(1, spans.length);
        // Only "@甲" carries the span, not the quoted text after it.
        assertEquals("@甲", s.subSequence(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])).toString());
    }

    // ---- questions and answers ----

    @Test
    public void questionShowsAnswersAndFollowsAsker() throws Exception {
        Store.User me = signIn("13900000010", "我");
        Store.User asker = user("13900000001", "提问者");
        Store.Post q = post("910", Store.QUESTION, asker, "今天吃什么");
        Store.Post ans = post("911", Store.ANSWER, user("13900000002", "答主"), "吃面");
        synchronized (server) {
            // The question field links the answer to question 910.
            ans.question = "910";
        }
        HuiDaActivity act = openQuestion(q, asker);
        assertEquals("今天吃什么", text(act, R.id.wd_content));
        waitFor(() -> text(act, R.id.wd_huida).equals("1人回答"));
        View first = row(act.findViewById(R.id.huida_list), 0);
        assertEquals("吃面", text(first, R.id.huida_content));
        assertEquals(View.GONE, first.findViewById(R.id.huidashanchu).getVisibility());
        // Neither delete control shows when the question and answer belong to someone else.
        assertEquals(View.GONE, act.findViewById(R.id.wd_item_shanchu).getVisibility());

        click(act, R.id.huida_sc);
        waitFor(() -> text(act, R.id.huida_sc_text).equals("已关注"));
        assertTrue(store(() -> me.following.contains(asker.id)));
    }

    @Test
    public void deleteOwnAnswerThenOwnQuestion() throws Exception {
        Store.User me = signIn("13900000010", "我");
        // The same user owns both the question and the answer, so both delete controls show.
        Store.Post q = post("910", Store.QUESTION, me, "今天吃什么");
        Store.Post ans = post("911", Store.ANSWER, me, "自问自答");
        synchronized (server) {
            ans.question = "910";
        }
        HuiDaActivity act = openQuestion(q, me);
        View first = row(act.findViewById(R.id.huida_list), 0);
        first.findViewById(R.id.huidashanchu).performClick();
        // Deleting the answer reloads the count to "0人回答".
        waitFor(() -> text(act, R.id.wd_huida).equals("0人回答"));
        assertFalse(store(() -> server.posts.containsKey("911")));

        click(act, R.id.wd_item_shanchu);
        // Deleting the question closes its screen.
        waitFor(act::isFinishing);
        assertFalse(store(() -> server.posts.containsKey("910")));
    }

    @Test
    public void answerCommentsLikeAndReply() throws Exception {
        Store.User me = signIn("13900000010", "我");
        Store.User asker = user("13900000001", "提问者");
        Store.Post q = post("910", Store.QUESTION, asker, "今天吃什么");
        Store.Post ans = post("911", Store.ANSWER, user("13900000002", "答主"), "吃面");
        synchronized (server) {
            ans.question = "910";
        }
        comment("950", "911", "", "", asker, "好主意");
        HuiDaActivity question = openQuestion(q, asker);
        // Tapping an answer row opens its comment screen.
        row(question.findViewById(R.id.huida_list), 0).performClick();
        WenDaPingLunActivity act = open(question, WenDaPingLunActivity.class);
        settle();
        assertEquals("今天吃什么", text(act, R.id.wenti_content));
        assertEquals("吃面", text(act, R.id.huida_content));
        RecyclerView list = act.findViewById(R.id.huida_pinglun);
        assertEquals("好主意", text(row(list, 0), R.id.pl_content));
        // The comment count label reads "评论1".
        assertEquals("评论1", text(act, R.id.pinlun_s));

        click(act, R.id.video_dianzan_btn);
        waitForToast("点赞成功");
        assertTrue(store(() -> ans.likers.contains(me.id)));
        assertEquals(R.mipmap.xqdzt, icon(act, R.id.video_dianzan));

        click(act, R.id.video_pinglun_btn);
        sendComment("同意");
        waitFor(() -> text(act, R.id.pinlun_s).equals("评论2"));
        // The like made earlier still shows as "赞1" after the comment reloads the screen.
        assertEquals("赞1", text(act, R.id.zan_s));
        assertEquals(2, commentsOn("911"));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void emptyCommentGivesToastAndSendsNothing() throws Exception {
        signIn("13900000010", "我");
        article("901", user("13900000001", "作者"), "主文章");
        post("903", Store.POST, user("13900000002", "摄影师"), "一张照片");
        comment("950", "903", "", "", user("13900000003", "路人"), "原评论");

        WzDeatilsActivity article = openArticle("901");
        click(article, R.id.pinglun_btn);
        // Whitespace-only input counts as empty, and the popup stays open.
        sendComment("   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(popup().isShowing());

        // Clears earlier toasts so each check sees only its own screen's toast.
        ShadowToast.reset();
        TuWenDetailsActivity picture = openPicturePost("903");
        click(picture, R.id.pinglun_btn);
        sendComment("");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        HuiFuActivity thread = openThread("950");
        click(thread, R.id.pinglun_btn);
        sendComment(" ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        // Only the seeded comment exists, so none of the three sends reached the server.
        assertEquals(1, (int) store(() -> server.comments.size()));
    }

    @Test
    public void loggedOutUserIsSentToLoginAndNothingIsSent() throws Exception {
        Store.User writer = user("13900000001", "作者");
        Store.Post a = article("901", writer, "主文章");
        WzDeatilsActivity act = openArticle("901");
        for (int id : new int[]{R.id.wz_dianzan_btn, R.id.wz_shoucang_btn, R.id.wzdetais_gz, R.id.pinglun_btn}) {
            click(act, id);
            // Each button starts LoginActivity; next consumes that intent, so each pass checks
            // only its own click.
            assertNext(act, LoginActivity.class);
        }

        HuiDaActivity question = openQuestion(post("910", Store.QUESTION, writer, "今天吃什么"), writer);
        click(question, R.id.huida_btn);
        assertNext(question, LoginActivity.class);

        // The short-video screen asks no panLog: the server refuses and the count stays.
        Store.Post v = post("906", Store.SHORT, writer, "心情");
        VideoActivity video = openShortVideo("906");
        click(video, R.id.video_dz_btn);
        // The refusal comes from the server and shows as a toast, and the like count stays "0".
        waitForToast("请先登录");
        assertEquals("0", text(video, R.id.video_dz_shu));

        // No like, favourite or comment was stored by any of the screens.
        assertTrue(store(() -> a.likers.isEmpty() && a.favers.isEmpty() && v.likers.isEmpty() && server.comments.isEmpty()));
    }

    @Test
    public void commentAndReplyLikesMoveBothWays() throws Exception {
        Store.User me = signIn("13900000010", "我");
        Store.User other = user("13900000002", "路人");
        post("903", Store.POST, user("13900000001", "摄影师"), "一张照片");
        Store.Comment c = comment("950", "903", "", "", other, "原评论");
        Store.Comment r = comment("951", "", "950", "", other, "回复");

        PingLunActivity list = openComments("903");
        RecyclerView rows = list.findViewById(R.id.pl_list);
        // The unliked comment's count label reads "赞".
        assertEquals("赞", text(row(rows, 0), R.id.pl_zan));
        likeThenUnlike(rows, c, me);

        HuiFuActivity thread = openThread("950");
        likeThenUnlike(thread.findViewById(R.id.huifu_list), r, me);

        // The thread's own comment: each toggle reloads the thread.
        click(thread, R.id.wz_dianzan_btn);
        waitFor(() -> text(thread, R.id.hf_zan).equals("1"));
        // dzpt is the thread's liked icon and dzpf its unliked one.
        assertEquals(R.mipmap.dzpt, icon(thread, R.id.pl_dz_img));
        assertTrue(store(() -> c.likers.contains(me.id)));
        // Earlier unlikes in likeThenUnlike can leave the same "取消点赞" toast, which would end the
        // wait before this click's reply.
        ShadowToast.reset();
        click(thread, R.id.wz_dianzan_btn);
        waitForToast("取消点赞");
        waitFor(() -> text(thread, R.id.hf_zan).equals("赞"));
        assertEquals(R.mipmap.dzpf, icon(thread, R.id.pl_dz_img));
        assertTrue(store(() -> c.likers.isEmpty()));
    }
}
