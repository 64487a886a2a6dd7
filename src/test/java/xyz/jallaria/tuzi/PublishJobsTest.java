/*
 * Drives the app's publishing screens under Robolectric and checks what each one leaves in the
 * shared server object's posts and uploads maps. Most tests sign in, open a screen directly or
 * through MainActivity's popup, type and tap through it, and wait for the screen to finish. They
 * then read the server while holding its lock. The first group publishes articles, picture posts,
 * questions, answers and short videos; the second covers empty-input toasts, the picture limit, a
 * failed image write, retries after network loss and recorder teardown. Private helpers at the end
 * read private fields by reflection, write tiny MP4 segments and check JPEG headers.
 */
package xyz.jallaria.tuzi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import xyz.jallaria.tuzi.activity.EditActivity;
import xyz.jallaria.tuzi.activity.EditHuiDaActivity;
import xyz.jallaria.tuzi.activity.EditTextActivity;
import xyz.jallaria.tuzi.activity.EditTiWenActivity;
import xyz.jallaria.tuzi.activity.EditTwActivity;
import xyz.jallaria.tuzi.activity.FaBuShiPinActivity;
import xyz.jallaria.tuzi.activity.HuiDaActivity;
import xyz.jallaria.tuzi.activity.HuiDaEditActivity;
import xyz.jallaria.tuzi.activity.LuZhiActivity;
import xyz.jallaria.tuzi.activity.TiWenActivity;
import xyz.jallaria.tuzi.activity.TouTiaoActivity;
import xyz.jallaria.tuzi.activity.XuanFenLeiActivity;
import xyz.jallaria.tuzi.adapter.ViewPagerAdapter;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.stub.Store;

/**
 * Every read of server.posts or server.uploads happens inside synchronized (server), so it never
 * overlaps other code that takes the same lock.
 */
public class PublishJobsTest extends AppTestCase {

    // ---- jobs ----

    @Test
    public void articleWithCategoryBodyAndImageIsPublished() throws Exception {
        // The article is built in four steps: a category, body text handed back as a result from a
        // second screen, then a picture, and finally the title.
        Store.User me = signIn("13700000001", "写手");
        File cover = picture("cover.png", Color.MAGENTA);
        EditActivity edit = start(EditActivity.class);
        chooseCategory(edit, "热点");
        assertEquals("热点", text(edit, R.id.xuan));
        click(edit, R.id.edit_btn1);
        EditTextActivity body = open(edit, EditTextActivity.class);
        type(body, R.id.edit_text, "第一段正文");
        click(body, R.id.top_right);
        assertTrue(body.isFinishing());
        handBack(edit, body);
        click(edit, R.id.edit_btn2);
        pick(edit, cover);
        RecyclerView blocks = edit.findViewById(R.id.edit_list);
        // The picture block is added asynchronously, so the test waits for two blocks (the text
        // paragraph and the picture) rather than asserting the count at once.
        waitFor(() -> blocks.getAdapter().getItemCount() == 2);
        type(edit, R.id.biaoti, "标题一");
        click(edit, R.id.top_right);
        waitFor(edit::isFinishing);
        synchronized (server) {
            // Only one post exists in this test, so the first value is the article.
            Store.Post p = server.posts.values().iterator().next();
            assertEquals(Store.ARTICLE, p.kind);
            assertEquals(me.id, p.uid);
            assertEquals("标题一", p.title);
            // Choosing the row named in chooseCategory stores "3" as the post's fenlei.
            assertEquals("3", p.fenlei);
            String img = p.imgs.get(0);
            assertTrue(img.startsWith(App.ip + "/uploads/"));
            // The blocks become paragraphs in the order they were added: the text first, then the
            // image.
            assertEquals("<p>第一段正文</p><p><img src=\"" + img + "\"></p>", p.html);
            assertTrue(isJpeg(server.uploads.get(img.substring((App.ip + "/uploads/").length()))));
        }
    }

    /** Instrumented, the editors read Robolectric's clock, which stands still: the pictures are compressed in one millisecond. */
    @Test
    @Config(instrumentedPackages = "xyz.jallaria.tuzi.activity")
    public void picturePostFromMainPopupIsPublishedAndShowsOnAuthorsPage() throws Exception {
        // Reaching the editor through the popup's R.id.ftw item tests the intent the popup builds,
        // not one made by the test.
        Store.User me = signIn("13700000002", "图图");
        File a = picture("a.png", Color.RED), b = picture("b.png", Color.GREEN);
        EditTwActivity tw = start(EditTwActivity.class, fromPopup(start(MainActivity.class), R.id.ftw));
        publishWithPictures(tw, "@小明 看 #春天# 的花", a, b);
        synchronized (server) {
            Store.Post p = server.posts.values().iterator().next();
            assertEquals(Store.POST, p.kind);
            assertEquals(me.id, p.uid);
            assertEquals("@小明 看 #春天# 的花", p.text);
            assertEquals(2, p.imgs.size());
            for (String img : p.imgs) assertTrue(isJpeg(upload(img)));
            // The two pictures have different colours, so equal uploads would mean one picture was
            // sent twice.
            assertFalse(Arrays.equals(upload(p.imgs.get(0)), upload(p.imgs.get(1))));
        }
        // The author's page takes the user id as the "id" extra and must list the new post's text.
        TouTiaoActivity page = start(TouTiaoActivity.class, new Intent(app, TouTiaoActivity.class).putExtra("id", me.id));
        waitFor(() -> shown(page.getWindow().getDecorView()).contains("|@小明 看 #春天# 的花|"));
    }

    @Test
    @Config(instrumentedPackages = "xyz.jallaria.tuzi.activity")
    public void questionFromMainPopupIsPublished() throws Exception {
        // This is the same flow as the picture post, entered through the popup's R.id.tw item, and
        // it must be stored as a QUESTION.
        Store.User me = signIn("13700000003", "好奇");
        File a = picture("a.png", Color.RED), b = picture("b.png", Color.GREEN);
        EditTiWenActivity ask = start(EditTiWenActivity.class, fromPopup(start(MainActivity.class), R.id.tw));
        publishWithPictures(ask, "兔子吃什么？", a, b);
        synchronized (server) {
            Store.Post p = server.posts.values().iterator().next();
            assertEquals(Store.QUESTION, p.kind);
            assertEquals(me.id, p.uid);
            assertEquals("兔子吃什么？", p.text);
            assertEquals(2, p.imgs.size());
            assertFalse(Arrays.equals(upload(p.imgs.get(0)), upload(p.imgs.get(1))));
        }
    }

    @Test
    @Config(instrumentedPackages = "xyz.jallaria.tuzi.activity")
    public void answerFromQuestionPageIsPublishedWithImage() throws Exception {
        // The asker and the question with id "900" are put on the server before signing in, so the
        // answer comes from a different user.
        Store.User asker;
        synchronized (server) {
            asker = server.newUser("13700000099", "提问者", "");
        }
        Store.Post q = post("900", Store.QUESTION, asker, "胡萝卜好吃吗？");
        Store.User me = signIn("13700000004", "答主");
        File a = picture("a.png", Color.YELLOW), b = picture("b.png", Color.BLUE);
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab);
        waitFor(() -> tabs.getTabCount() > 0);
        // The tab's custom view sits inside the tab's own view, so the parent is clicked to select
        // the tab whose label matches.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (text(tabs.getTabAt(i).getCustomView(), R.id.tab_text).equals("问答")) {
                ((View) tabs.getTabAt(i).getCustomView().getParent()).performClick();
            }
        }
        // The pager's current item is read after the tab click, so this is the list fragment of
        // the chosen tab.
        ViewPager pager = main.findViewById(R.id.pager);
        RecyclerView list = ((ViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()
                .findViewById(R.id.zw_list);
        waitFor(() -> rowOf(list, "胡萝卜好吃吗？") != null);
        rowOf(list, "胡萝卜好吃吗？").performClick();
        // next(main) is the intent that the row click started, which opens the question page for
        // that row.
        HuiDaActivity question = start(HuiDaActivity.class, next(main));
        click(question, R.id.huida_btn);
        EditHuiDaActivity answer = start(EditHuiDaActivity.class, launched(question, EditHuiDaActivity.class));
        publishWithPictures(answer, "很好吃", a, b);
        synchronized (server) {
            // Two posts exist here, so lastId() picks the newest one. This holds only if
            // server.posts iterates in insertion order.
            Store.Post p = server.posts.get(lastId());
            assertEquals(Store.ANSWER, p.kind);
            assertEquals(me.id, p.uid);
            // The answer is tied to the question through its id.
            assertEquals(q.id, p.question);
            assertEquals("很好吃", p.text);
            assertEquals(2, p.imgs.size());
            assertFalse(Arrays.equals(upload(p.imgs.get(0)), upload(p.imgs.get(1))));
        }
    }

    @Test
    public void unstartedQuestionAndAnswerScreensPublishWhenOpened() throws Exception {
        // Both screens are started without the popup. The answer screen gets the question id as
        // "w_id" and a user id as "prend_id" from the test.
        Store.User me = signIn("13700000005", "直达");
        TiWenActivity ask = start(TiWenActivity.class);
        type(ask, R.id.tiwen_edit, "月亮上有兔子吗？");
        click(ask, R.id.tw_fb);
        waitFor(ask::isFinishing);
        String qid;
        synchronized (server) {
            Store.Post q = server.posts.values().iterator().next();
            assertEquals(Store.QUESTION, q.kind);
            assertEquals("月亮上有兔子吗？", q.text);
            qid = q.id;
        }
        HuiDaEditActivity answer = start(HuiDaEditActivity.class, new Intent(app, HuiDaEditActivity.class)
                .putExtra("w_id", qid).putExtra("prend_id", me.id));
        type(answer, R.id.tiwen_edit, "有的");
        click(answer, R.id.tw_fb);
        waitFor(answer::isFinishing);
        synchronized (server) {
            Store.Post p = server.posts.get(lastId());
            assertEquals(Store.ANSWER, p.kind);
            assertEquals(qid, p.question);
            assertEquals("有的", p.text);
        }
    }

    @Test
    public void recordedSegmentsAreJoinedAndPublishedAsShortVideo() throws Exception {
        // The recording is made of two segments, 3 and 4 frames long. Both must end up in one
        // uploaded file.
        Store.User me = signIn("13700000006", "拍客");
        LuZhiActivity rec = start(LuZhiActivity.class, fromPopup(start(MainActivity.class), R.id.xsp));
        TextureView preview = rec.findViewById(R.id.textureview);
        // No window surface is created under Robolectric, so the listener is called by hand with a
        // 720x1280 texture to let the camera start.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        click(rec, R.id.btn1);
        // While recording, the test writes a 3-frame MP4 at the path the recorder was given.
        segment(recorderOutput(rec), 3);
        // This moves the main looper's clock 3 seconds ahead, so time-based UI updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(rec, R.id.btn2);
        // Without this wait, the second segment could get the first one's file name and overwrite
        // it.
        nextSecond();
        click(rec, R.id.btn1);
        segment(recorderOutput(rec), 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the second segment, the R.id.kailu view must be visible.
        assertEquals(View.VISIBLE, rec.findViewById(R.id.kailu).getVisibility());
        // This waits again so the joined file is not named in the same second as the last segment.
        nextSecond();
        click(rec, R.id.lz_wc);
        Intent publish = next(rec);
        String joined = publish.getStringExtra("path");
        Movie movie = MovieCreator.build(joined);
        assertEquals(1, movie.getTracks().size());
        // 3 + 4 = 7 samples in a single track shows that both segments were joined into one video
        // track rather than kept as two.
        assertEquals(7, movie.getTracks().get(0).getSamples().size());

        // Robolectric's retriever decodes nothing: it hands out the frame registered for the file (at the time
        // its getFrameAtTime() looks up).
        ShadowMediaMetadataRetriever.addFrame(joined, 1, frame());
        // The publish intent from the recorder carries the joined file's path as "path".
        FaBuShiPinActivity fabu = start(FaBuShiPinActivity.class, publish);
        type(fabu, R.id.sp_xinqing, "今天的晚霞");
        click(fabu, R.id.sp_fabu);
        waitFor(fabu::isFinishing);
        synchronized (server) {
            Store.Post p = server.posts.values().iterator().next();
            assertEquals(Store.SHORT, p.kind);
            assertEquals(me.id, p.uid);
            assertEquals("今天的晚霞", p.text);
            // The uploaded video must match the joined file byte for byte, and the cover taken
            // from the registered frame must be a JPEG.
            assertArrayEquals(Files.readAllBytes(new File(joined).toPath()), upload(p.video));
            assertTrue(isJpeg(upload(p.imgs.get(0))));
        }
    }

    // ---- rules and error paths ----

    @Test
    public void emptyTitleOrTextGivesItsToastAndSendsNothing() throws Exception {
        // The article editor checks the category before the title, so the first toast appears even
        // though a title was typed.
        signIn("13700000008", "空白");
        EditActivity edit = start(EditActivity.class);
        type(edit, R.id.biaoti, "有标题");
        click(edit, R.id.top_right);
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        chooseCategory(edit, "热点");
        // A title of only spaces counts as empty once a category is set.
        type(edit, R.id.biaoti, "  ");
        click(edit, R.id.top_right);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        EditTextActivity body = start(EditTextActivity.class);
        click(body, R.id.top_right);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // An empty body returns no result to the article editor.
        assertNull(shadowOf(body).getResultIntent());

        EditTwActivity tw = start(EditTwActivity.class);
        type(tw, R.id.edit_text, "只有字");
        click(tw, R.id.tw_fb);
        // The picture-post editor rejects text without at least one picture.
        assertEquals("最少选择一张图片", ShadowToast.getTextOfLatestToast());

        EditTiWenActivity ask = start(EditTiWenActivity.class);
        type(ask, R.id.edit_text, " ");
        click(ask, R.id.tw_fb);
        assertEquals("请输入想问的问题！", ShadowToast.getTextOfLatestToast());
        // The answer editor uses the same empty-text toast as the question editor.
        EditHuiDaActivity answer = start(EditHuiDaActivity.class);
        click(answer, R.id.tw_fb);
        assertEquals("请输入想问的问题！", ShadowToast.getTextOfLatestToast());

        TiWenActivity tiwen = start(TiWenActivity.class);
        type(tiwen, R.id.tiwen_edit, "   ");
        // These two screens disable their publish button instead of showing a toast. Whitespace
        // keeps TiWenActivity's button off, and HuiDaEditActivity starts with it off.
        assertFalse(tiwen.findViewById(R.id.tw_fb).isEnabled());
        HuiDaEditActivity huida = start(HuiDaEditActivity.class);
        assertFalse(huida.findViewById(R.id.tw_fb).isEnabled());

        // Pending work is run first, so a late post would still show up in the check below.
        idle();
        synchronized (server) {
            assertTrue(server.posts.isEmpty());
        }
    }

    @Test
    public void imageCountLimitHoldsOnTheEditors() throws Exception {
        // Color.rgb(30 * i, 0, 0) gives reds 0, 30, … 150, so all six files differ.
        signIn("13700000009", "六图");
        File[] pics = new File[6];
        for (int i = 0; i < 6; i++) pics[i] = picture("p" + i + ".png", Color.rgb(30 * i, 0, 0));
        EditTwActivity tw = start(EditTwActivity.class);
        GridView grid = tw.findViewById(R.id.edit_grid);
        clickCell(grid, 0);
        // Cell 0 is the add cell. With no pictures yet, the picker is asked for up to "6".
        assertEquals("6", shadowOf(tw).peekNextStartedActivity().getStringExtra("number"));
        pick(tw, pics);
        // With six pictures the grid has six cells and no add cell, and each cell shows its delete
        // button.
        waitFor(() -> grid.getChildCount() == 6);
        for (int i = 0; i < 6; i++) {
            assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.edittw_x).getVisibility());
        }
        // Deleting one picture leaves five pictures plus the add cell at position 5, whose delete
        // button is hidden.
        grid.getChildAt(0).findViewById(R.id.edittw_x).performClick();
        waitFor(() -> grid.getChildCount() == 6
                && grid.getChildAt(5).findViewById(R.id.edittw_x).getVisibility() == View.GONE);
        clickCell(grid, 5);
        // Now that five are chosen, the picker is asked for only "1" more.
        assertEquals("1", next(tw).getStringExtra("number"));
    }

    /**
     * No sign-in is needed, because the image fails before anything is sent.
     */
    @Test
    public void articleImageThatCannotBeWrittenIsNotUploaded() throws Exception {
        File cover = picture("cover.png", Color.MAGENTA);
        EditActivity edit = start(EditActivity.class);
        // A folder stands where the compressed copy is written.
        assertTrue(((File) field(edit, "tempFile")).mkdirs());
        int before;
        synchronized (server) {
            before = server.uploads.size();
        }
        click(edit, R.id.edit_btn2);
        pick(edit, cover);
        // The write into the folder fails, so the screen reports it with this toast.
        waitForToast("图片保存失败");
        // The progress dialog must be closed, no image block added, and nothing uploaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, count(edit.findViewById(R.id.edit_list)));
        synchronized (server) {
            assertEquals(before, server.uploads.size());
        }
    }

    @Test
    public void publishingAgainAfterAFailureSendsEachPictureOnce() throws Exception {
        Store.User asker;
        synchronized (server) {
            asker = server.newUser("13700000098", "提问者", "");
        }
        Store.Post q = post("901", Store.QUESTION, asker, "草莓甜吗？");
        signIn("13700000010", "重发");
        File a = picture("a.png", Color.RED), b = picture("b.png", Color.GREEN);
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = net.getActiveNetworkInfo();
        // Each editor in turn goes through the same fail, fail, succeed sequence. The answer
        // editor gets the question and asker ids as extras.
        Activity[] editors = {start(EditTwActivity.class), start(EditTiWenActivity.class),
                start(EditHuiDaActivity.class, new Intent(app, EditHuiDaActivity.class)
                        .putExtra("w_id", q.id).putExtra("prend_id", asker.id))};
        for (Activity editor : editors) {
            type(editor, R.id.edit_text, "再发一次");
            GridView grid = editor.findViewById(R.id.edit_grid);
            clickCell(grid, 0);
            pick(editor, a, b);
            // Two pictures plus the add cell make three cells.
            waitFor(() -> grid.getChildCount() == 3);
            // with no network, and then with the server out of reach, the button comes back
            shadowOf(net).setActiveNetworkInfo(null);
            click(editor, R.id.tw_fb);
            waitFor(() -> editor.findViewById(R.id.tw_fb).isEnabled());
            shadowOf(net).setActiveNetworkInfo(connected);
            // After the network comes back, an unreachable server must also give the button back.
            serverOutOfReach();
            click(editor, R.id.tw_fb);
            waitFor(() -> editor.findViewById(R.id.tw_fb).isEnabled());
            serverBack();
            click(editor, R.id.tw_fb);
            waitFor(editor::isFinishing);
            synchronized (server) {
                // After two failed tries the post still has exactly 2 images, so pictures from
                // earlier attempts are not added again. The editor's class name labels the
                // failure.
                assertEquals(editor.getClass().getSimpleName(), 2, server.posts.get(lastId()).imgs.size());
            }
        }
    }

    @Test
    public void leavingTheRecorderStopsTheSegmentAndReleasesTheCamera() throws Exception {
        // setup() takes the activity through create, start and resume.
        ActivityController<LuZhiActivity> screen = Robolectric.buildActivity(LuZhiActivity.class).setup();
        LuZhiActivity rec = screen.get();
        TextureView preview = rec.findViewById(R.id.textureview);
        SurfaceTexture texture = new SurfaceTexture(false);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 720, 1280);
        click(rec, R.id.btn1);
        // The recorder and camera are read before teardown, because the assertions need the
        // objects the activity held.
        MediaRecorder recorder = field(rec, "mediarecorder");
        Camera camera = field(rec, "camera");
        // Pausing, stopping and destroying the screen while recording must stop the segment and
        // free both devices.
        screen.pause().stop().destroy();
        // The preview's texture goes with the screen's window.
        preview.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture);
        // The recorder must end up released, not just stopped, and the camera released.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertTrue(shadowOf(camera).isReleased());
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass is not found.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    private static Bitmap frame() {
        // This is a 64x36 solid cyan bitmap, used as the frame the metadata retriever returns for
        // the video.
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.CYAN);
        return bitmap;
    }

    /** Taps the category row of that name on the screen the article editor starts, and hands its result back. */
    private void chooseCategory(EditActivity edit, String name) throws Exception {
        // The category screen is opened by the article editor's R.id.xuan button, and its
        // finishing result is fed back with handBack.
        click(edit, R.id.xuan);
        XuanFenLeiActivity pickCat = open(edit, XuanFenLeiActivity.class);
        ViewGroup list = pickCat.findViewById(R.id.xfl_list);
        waitFor(() -> rowOf(list, name) != null);
        rowOf(list, name).performClick();
        assertTrue(pickCat.isFinishing());
        handBack(edit, pickCat);
    }

    /** Types the text into an editor, adds the pictures through its grid and publishes. */
    private void publishWithPictures(Activity editor, String text, File... pictures) throws Exception {
        // The text goes in first, so the button click at the end sees both the text and the
        // pictures.
        type(editor, R.id.edit_text, text);
        GridView grid = editor.findViewById(R.id.edit_grid);
        clickCell(grid, 0);
        pick(editor, pictures);
        // The grid shows one cell per picture plus the add cell, for example two pictures give
        // three cells.
        waitFor(() -> grid.getChildCount() == pictures.length + 1);
        click(editor, R.id.tw_fb);
        waitFor(editor::isFinishing);
    }

    /** The bytes the stand-in stored for an uploaded picture's path. */
    private byte[] upload(String img) {
        return server.uploads.get(img.substring("/uploads/".length()));
    }

    private static void clickCell(GridView grid, int position) {
        // getChildAt uses the index among the grid's laid-out children, so the cell must already
        // be on screen.
        grid.getChildAt(position).performClick();
    }

    /** The recorder under Robolectric writes nothing: the path the app gave it, where the test writes the segment. */
    private static String recorderOutput(LuZhiActivity rec) throws Exception {
        Field f = LuZhiActivity.class.getDeclaredField("mediarecorder");
        f.setAccessible(true);
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) f.get(rec));
        // The recorder must be recording, so calling this before R.id.btn1 fails the test.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        return recorder.getOutputPath();
    }

    /** Waits for the wall clock's next second: LuZhiActivity names each file by the second it starts it. */
    private static void nextSecond() throws InterruptedException {
        // This sleeps in 10 ms steps until the whole-second value changes, waiting at most about
        // one second.
        long now = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == now) Thread.sleep(10);
    }

    /** Writes a small valid MP4 with one video track of the given number of frames. */
    private static void segment(String path, int frames) throws IOException {
        final List<Sample> samples = new ArrayList<>();
        // The last byte i makes every sample's bytes different.
        for (int i = 0; i < frames; i++) samples.add(new SampleImpl(ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x65, (byte) i})));
        final long[] durations = new long[frames];
        // Each frame lasts 1000 units at the 20000 timescale set below, which is 0.05 s, so 3
        // frames make 0.15 s.
        Arrays.fill(durations, 1000);
        Track track = new AbstractTrack("segment") {
            public SampleDescriptionBox getSampleDescriptionBox() {
                SampleDescriptionBox stsd = new SampleDescriptionBox();
                // A 16x16 avc1 sample entry is enough for the file to parse back as a video track.
                VisualSampleEntry avc1 = new VisualSampleEntry("avc1");
                avc1.setWidth(16);
                avc1.setHeight(16);
                stsd.addBox(avc1);
                return stsd;
            }

            public long[] getSampleDurations() {
                return durations;
            }

            public TrackMetaData getTrackMetaData() {
                TrackMetaData meta = new TrackMetaData();
                meta.setTimescale(20000);
                meta.setWidth(16);
                meta.setHeight(16);
                return meta;
            }

            // The "vide" handler marks the track as video.
            public String getHandler() {
                return "vide";
            }

            public List<Sample> getSamples() {
                return samples;
            }

            // The samples live in memory, so closing the track has nothing to release.
            public void close() {
            }
        };
        Movie movie = new Movie();
        movie.addTrack(track);
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The builder writes the whole movie into the file's channel, and try-with-resources
            // closes the stream afterwards.
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
    }

    private static boolean isJpeg(byte[] bytes) {
        // A JPEG file starts with the bytes FF D8. Arrays of three bytes or fewer, and null, are
        // rejected.
        return bytes != null && bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
    }

    private String lastId() {
        // This returns the last key in iteration order, or null when there are no posts.
        String id = null;
        for (String k : server.posts.keySet()) id = k;
        return id;
    }
}
