/*
 * Robolectric tests of the wallet and the certification flow, driven through real activities
 * against a server object in this JVM whose users, withdrawals, uploads and certifications are
 * seeded and checked while holding its lock. Each test signs a user in, starts or opens screens,
 * types and clicks, then polls with waitFor for the asynchronous work before asserting on views,
 * toasts or server records. Results of screens started for a result are not delivered
 * automatically: the test builds the child from the intent the parent launched and hands its
 * result back itself, which lets it control the order of returns. Helpers at the end wrap picking
 * and uploading images, choosing an industry and opening the review form.
 */
package xyz.jallaria.tuzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xyz.jallaria.tuzi.activity.HangYeActivity;
import xyz.jallaria.tuzi.activity.RenZhengActivity;
import xyz.jallaria.tuzi.activity.RenZhengShenFenActivity;
import xyz.jallaria.tuzi.activity.ShenFenActivity;
import xyz.jallaria.tuzi.activity.TiXianActivity;
import xyz.jallaria.tuzi.activity.TiXianLieBiaoActivity;
import xyz.jallaria.tuzi.activity.TouTiaoActivity;
import xyz.jallaria.tuzi.activity.XuanActivity;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.bean.RenZhengBean;
import xyz.jallaria.tuzi.stub.Store;

/** Wallet and withdrawals, certification. */
public class WalletJobsTest extends AppTestCase {

    // ---- wallet ----

    @Test
    public void walletShowsBalanceAndWithdraws() throws Exception {
        // A freshly signed-in user starts with a balance of 100.00, as the wallet shows it and the
        // other tests assume.
        Store.User me = signIn("13800000001", "小钱");
        MainActivity main = start(MainActivity.class);
        // The profile tab builds its entries after a load, so the wallet entry is awaited before
        // it is clicked.
        click(main, R.id.four);
        waitFor(() -> main.findViewById(R.id.d_qianbao) != null);
        click(main, R.id.d_qianbao);
        TiXianActivity wallet = open(main, TiXianActivity.class);
        waitFor(() -> text(wallet, R.id.yue).equals("100.00"));

        type(wallet, R.id.tixiane, "30.5");
        click(wallet, R.id.tixianbtn);
        // A successful request closes the wallet screen; the toast and server state are checked
        // only after that.
        waitFor(wallet::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // 100.00 minus the requested 30.5 leaves 69.50; BigDecimal.equals also compares scale,
            // so the balance must come back with two decimals.
            assertEquals(new BigDecimal("69.50"), me.balance);
            assertEquals(1, server.withdrawals.size());
            assertEquals(me.id, server.withdrawals.get(0).uid);
            // The amount is stored as the typed text "30.5", not as a normalised number.
            assertEquals("30.5", server.withdrawals.get(0).jine);
        }
    }

    @Test
    public void recordsListPagesThroughWithdrawals() throws Exception {
        Store.User me = signIn("13800000002", "小记");
        synchronized (server) {
            // Twelve withdrawals with amounts 1 to 12 are seeded, two more than one page holds.
            for (int i = 1; i <= 12; i++) {
                Store.Withdrawal w = new Store.Withdrawal();
                w.id = "w" + i;
                w.uid = me.id;
                w.jine = String.valueOf(i);
                w.time = System.currentTimeMillis();
                server.withdrawals.add(w);
            }
        }
        TiXianActivity wallet = start(TiXianActivity.class);
        wallet.top_right.performClick();
        TiXianLieBiaoActivity records = open(wallet, TiXianLieBiaoActivity.class);
        ListView list = records.findViewById(R.id.tixian_list);
        // The first page holds 10 rows, and row 0 shows 12, the last one added, so the list runs
        // in reverse order of insertion.
        waitFor(() -> list.getCount() == 10);
        assertEquals("金额：12元", rowAmount(list, 0));

        // Pulling up loads the second page, which adds the remaining two rows and ends at amount 1
        // in position 11.
        pullUp(list);
        waitFor(() -> list.getCount() == 12);
        assertEquals("金额：1元", rowAmount(list, 11));
    }

    @Test
    public void withdrawalAmountRules() throws Exception {
        Store.User me = signIn("13800000003", "小规");
        TiXianActivity wallet = start(TiXianActivity.class);
        waitFor(() -> text(wallet, R.id.yue).equals("100.00"));
        // Each pair gives the typed amount and the toast it must produce. Empty input has its own
        // message. A third decimal place, extra or bare dots, zero and negative amounts all count
        // as invalid numbers. 100.01 exceeds the 100.00 balance by one cent.
        String[][] cases = {
                {"", "请输入提现金额"},
                {"12.345", "请输入有效数字"},
                {"100.01", "提现金额不能大于余额"},
                {"1.2.3", "请输入有效数字"},
                {".", "请输入有效数字"},
                {"0", "请输入有效数字"},
                {"-5", "请输入有效数字"},
        };
        for (String[] c : cases) {
            type(wallet, R.id.tixiane, c[0]);
            click(wallet, R.id.tixianbtn);
            // Lets the posted work run before the latest toast is read.
            idle();
            // The input is passed as the assertion message, so a failure names the case that
            // broke.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the cases may submit: the screen stays open, nothing is recorded and the balance
        // is untouched.
        assertFalse(wallet.isFinishing());
        synchronized (server) {
            assertTrue(server.withdrawals.isEmpty());
            assertEquals(new BigDecimal("100.00"), me.balance);
        }
    }

    // ---- certification ----

    @Test
    public void applyForCertificationThroughTheForms() throws Exception {
        Store.User me = signIn("13800000004", "小认");
        File handheld = picture("handheld.png", Color.RED), front = picture("front.png", Color.BLUE),
                proof = picture("proof.png", Color.GREEN);
        // Opening the page with the user's own id is what shows the apply button, labelled "申请认证".
        Intent own = new Intent(app, TouTiaoActivity.class).putExtra("id", me.id);
        ActivityController<TouTiaoActivity> pageScreen = Robolectric.buildActivity(TouTiaoActivity.class, own).setup();
        TouTiaoActivity page = pageScreen.get();
        waitFor(() -> text(page, R.id.tiao_renzheng).equals("申请认证"));
        click(page, R.id.tiao_renzheng);
        RenZhengActivity renzheng = open(page, RenZhengActivity.class);
        // The intermediate screen already marks the name step as done before the form is filled.
        assertEquals("已完成", text(renzheng, R.id.name_text));
        click(renzheng, R.id.renzhen_btn);
        RenZhengShenFenActivity form = open(renzheng, RenZhengShenFenActivity.class);

        type(form, R.id.rz_name, "张三");
        type(form, R.id.rz_id, "110101199001011234");
        String scUrl = upload(form, R.id.shouochi_btn, handheld);
        String sfUrl = upload(form, R.id.shen_btn, front);
        // The industry is shown by name, but the server stores its code; "互联网" ends up as "102"
        // below.
        pickIndustry(form, "互联网");
        assertEquals("互联网", text(form, R.id.rz_hangye));
        click(form, R.id.rz_btn);
        // The form launches the review screen with an intent; the test builds that screen from the
        // same intent.
        ShenFenActivity review = start(ShenFenActivity.class, launched(form, ShenFenActivity.class));
        // The review screen shows the user's nickname, not the real name typed on the form.
        assertEquals("小认", text(review, R.id.sf_name));
        type(review, R.id.sf_zuzhi, "兔子科技");
        type(review, R.id.sf_zhiwei, "工程师");
        String proofUrl = upload(review, R.id.sf_zm_btn, proof);
        click(review, R.id.sf_btn);
        waitFor(review::isFinishing);

        synchronized (server) {
            Store.Certification c = server.certifications.get(me.id);
            assertEquals("张三", c.name);
            assertEquals("110101199001011234", c.pid);
            assertEquals(scUrl, c.shouchi_img);
            assertEquals(sfUrl, c.zheng_img);
            assertEquals("102", c.industry);
            assertEquals("兔子科技", c.zuzhi);
            assertEquals("工程师", c.zhiwei);
            assertEquals(proofUrl, c.zhengming);
            // After submitting, the user's state becomes "2", which the page later shows as "审核中".
            assertEquals("2", me.shen_renzheng);
        }
        // Each screen hands 306 up and closes; the user's page then shows the pending state.
        handBack(form, review);
        assertTrue(form.isFinishing());
        handBack(renzheng, form);
        assertTrue(renzheng.isFinishing());
        // The page is paused while the result is handed back and resumed afterwards, so the
        // pending label is read from the resumed page.
        pageScreen.pause();
        handBack(page, renzheng);
        pageScreen.resume();
        waitFor(() -> text(page, R.id.tiao_renzheng).equals("审核中"));
    }

    @Test
    public void photosPickedBeforeTheFirstUploadReturnsKeepTheirSlots() throws Exception {
        Store.User me = signIn("13800000009", "小快");
        File handheld = picture("handheld.png", Color.RED), front = picture("front.png", Color.BLUE);
        RenZhengShenFenActivity form = start(RenZhengShenFenActivity.class);
        type(form, R.id.rz_name, "赵六");
        type(form, R.id.rz_id, "440101199404044567");
        click(form, R.id.shouochi_btn);
        // The request code of each picker launch is kept so that each result can later be
        // delivered to the slot that asked for it.
        int handheldRequest = shadowOf(form).getNextStartedActivityForResult().requestCode;
        XuanActivity forHandheld = start(XuanActivity.class, launched(form, XuanActivity.class));
        click(form, R.id.shen_btn);
        int frontRequest = shadowOf(form).getNextStartedActivityForResult().requestCode;
        XuanActivity forFront = start(XuanActivity.class, launched(form, XuanActivity.class));
        // choose only finishes the pickers; their results are delivered below, in an order the
        // test controls.
        choose(forHandheld, handheld);
        choose(forFront, front);
        // Both picks come back before either upload does.
        shadowOf(form).callOnActivityResult(handheldRequest, shadowOf(forHandheld).getResultCode(),
                shadowOf(forHandheld).getResultIntent());
        shadowOf(form).callOnActivityResult(frontRequest, shadowOf(forFront).getResultCode(),
                shadowOf(forFront).getResultIntent());
        // Submit checks name, id, handheld photo, front photo and industry in that order, so
        // reaching the industry toast means both uploads have finished.
        waitFor(() -> {
            click(form, R.id.rz_btn);
            return "请选择行业".equals(ShadowToast.getTextOfLatestToast());
        });
        pickIndustry(form, "互联网");
        click(form, R.id.rz_btn);
        ShenFenActivity review = start(ShenFenActivity.class, launched(form, ShenFenActivity.class));
        type(review, R.id.sf_zuzhi, "兔子科技");
        type(review, R.id.sf_zhiwei, "工程师");
        click(review, R.id.sf_btn);
        waitFor(review::isFinishing);
        synchronized (server) {
            Store.Certification c = server.certifications.get(me.id);
            // The red picture must land in the handheld slot and the blue one in the front slot,
            // which proves the two results were not swapped.
            assertTrue(Color.red(pixel(c.shouchi_img)) > 200);
            assertTrue(Color.blue(pixel(c.zheng_img)) > 200);
        }
    }

    @Test
    public void certificationFormShowsEarlierRequest() throws Exception {
        Store.User me = signIn("13800000005", "小前");
        Store.Certification earlier = new Store.Certification();
        earlier.uid = me.id;
        earlier.name = "李四";
        earlier.pid = "220101199202022345";
        earlier.shouchi_img = "/uploads/avatar.png";
        earlier.zheng_img = "/uploads/ad.png";
        earlier.industry = "101";
        earlier.zuzhi = "旧单位";
        earlier.zhiwei = "旧职位";
        earlier.buchong = "补充";
        // An empty proof path is kept as it is through the resubmission.
        earlier.zhengming = "";
        synchronized (server) {
            server.certifications.put(me.id, earlier);
        }
        RenZhengShenFenActivity form = start(RenZhengShenFenActivity.class);
        // The form fills itself from the earlier request once its load returns.
        waitFor(() -> text(form, R.id.rz_name).equals("李四"));
        assertEquals("220101199202022345", text(form, R.id.rz_id));
        // Industry code "101" is displayed as its name "软件开发".
        assertEquals("软件开发", text(form, R.id.rz_hangye));
        // Photos already on file lock their upload buttons.
        assertFalse(form.findViewById(R.id.shouochi_btn).isEnabled());
        assertFalse(form.findViewById(R.id.shen_btn).isEnabled());

        click(form, R.id.rz_btn);
        ShenFenActivity review = start(ShenFenActivity.class, launched(form, ShenFenActivity.class));
        assertEquals("旧单位", text(review, R.id.sf_zuzhi));
        assertEquals("旧职位", text(review, R.id.sf_zhiwei));
        click(review, R.id.sf_btn);
        waitFor(review::isFinishing);
        synchronized (server) {
            Store.Certification c = server.certifications.get(me.id);
            // Resubmitting sends the photo as a full address, the server base plus the stored
            // relative path.
            assertEquals(server.base() + "/uploads/avatar.png", c.shouchi_img);
            assertEquals("101", c.industry);
            // The supplementary text is carried through, although neither form edits it.
            assertEquals("补充", c.buchong);
        }
    }

    @Test
    public void profileFollowsCertificationState() throws Exception {
        Store.User me = signIn("13800000006", "小状");
        Store.Certification pending = new Store.Certification();
        pending.zuzhi = "兔子科技";
        pending.zhiwei = "编辑";
        synchronized (server) {
            server.certifications.put(me.id, pending);
            // A pending request with state "2" must show as "审核中" on the profile tab.
            me.shen_renzheng = "2";
        }
        MainActivity main = start(MainActivity.class);
        click(main, R.id.four);
        waitFor(() -> main.findViewById(R.id.d_renzheng) != null && text(main, R.id.d_renzheng).equals("审核中"));

        server.approve(me.id);
        // Switching to another tab and back reloads the profile, which then sees the approval.
        click(main, R.id.one);
        click(main, R.id.four);
        waitFor(() -> text(main, R.id.d_renzheng).equals("已认证")
                && text(main, R.id.d_zhiwei).equals("兔子科技·编辑"));
        // The approved state is also saved locally under the "renzheng" toggle.
        assertEquals("1", App.share.getToggleString("renzheng"));
    }

    @Test
    public void identityFormRequiresEveryField() throws Exception {
        signIn("13800000007", "小缺");
        File handheld = picture("h.png", Color.RED), front = picture("f.png", Color.BLUE);
        RenZhengShenFenActivity form = start(RenZhengShenFenActivity.class);
        // Lets the form's initial load settle before the first submit.
        idle();
        // Each step fills one more field, and the next toast names the first field still missing,
        // following the form's check order.
        submitExpecting(form, "请输入真实姓名");
        type(form, R.id.rz_name, "王五");
        submitExpecting(form, "请输入身份证号");
        type(form, R.id.rz_id, "330101199303033456");
        submitExpecting(form, "手持身份证未上传");
        upload(form, R.id.shouochi_btn, handheld);
        submitExpecting(form, "身份证正面未上传");
        upload(form, R.id.shen_btn, front);
        submitExpecting(form, "请选择行业");
        // A removed photo counts as missing again.
        click(form, R.id.renzheng_img_exit);
        submitExpecting(form, "手持身份证未上传");
        // Removing the photo also re-enables its upload button.
        assertTrue(form.findViewById(R.id.shouochi_btn).isEnabled());
    }

    @Test
    public void reviewFormRequiresOrganisationAndTitle() throws Exception {
        Store.User me = signIn("13800000008", "小审");
        // Both fields start empty, and the organisation is checked before the title.
        ShenFenActivity review = reviewForm(me, "", "");
        click(review, R.id.sf_btn);
        assertEquals("请输入单位组织", ShadowToast.getTextOfLatestToast());
        type(review, R.id.sf_zuzhi, "兔子科技");
        click(review, R.id.sf_btn);
        assertEquals("请输入职位称号", ShadowToast.getTextOfLatestToast());
        // Running the queue afterwards makes sure no request was sent: the screen stays open and
        // nothing is stored.
        idle();
        assertFalse(review.isFinishing());
        synchronized (server) {
            assertTrue(server.certifications.isEmpty());
        }
    }

    @Test
    public void failedProofUploadIsShownAndTheProofCanBePickedAgain() throws Exception {
        Store.User me = signIn("13800000010", "小断");
        File proof = picture("proof.png", Color.GREEN);
        ShenFenActivity review = reviewForm(me, "兔子科技", "编辑");
        // With the server unreachable, the upload fails and the network toast is shown.
        serverOutOfReach();
        click(review, R.id.sf_zm_btn);
        pick(review, proof);
        waitForToast("网络开小差了哦");
        // After a failure the pick button stays visible and the preview stays hidden, so the proof
        // can be chosen again.
        assertEquals(View.VISIBLE, review.findViewById(R.id.sf_zm_btn).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.sf_zhaopian_view).getVisibility());

        // Once the server is reachable again, the same picture uploads and its path is stored with
        // the certification.
        serverBack();
        String proofUrl = upload(review, R.id.sf_zm_btn, proof);
        click(review, R.id.sf_btn);
        waitFor(review::isFinishing);
        synchronized (server) {
            assertEquals(proofUrl, server.certifications.get(me.id).zhengming);
        }
    }

    // ---- helpers ----

    private static String rowAmount(ListView list, int position) {
        // Builds a fresh row from the adapter, with no view to reuse, and reads its amount text.
        return text(list.getAdapter().getView(position, null, list), R.id.tx_je);
    }

    /** Opens the review form as the identity form hands it on, with the organisation and title. */
    private ShenFenActivity reviewForm(Store.User me, String zuzhi, String zhiwei) {
        // Mirrors the bean the identity form passes on: the action "card_authentication", the
        // user's id, and empty supplement and proof.
        RenZhengBean bean = new RenZhengBean();
        bean.setAction("card_authentication");
        bean.setUid(me.id);
        bean.setZuzhi(zuzhi);
        bean.setZhiwei(zhiwei);
        bean.setBuchong("");
        bean.setZhengming("");
        return start(ShenFenActivity.class, new Intent(app, ShenFenActivity.class).putExtra("bean", bean));
    }

    private void submitExpecting(Activity form, String toast) {
        click(form, R.id.rz_btn);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // next(form) being null means the failed submit launched no further screen.
        assertNull(next(form));
    }

    /** Picks the image through the picker the button opens and waits for the upload; returns the
     *  path the server stored it under. */
    private String upload(Activity form, int button, File image) throws Exception {
        // The upload count is taken first, so the upload this call causes can be told apart.
        int before;
        synchronized (server) {
            before = server.uploads.size();
        }
        click(form, button);
        pick(form, image);
        // The latest dialog is taken as the upload's progress dialog; its closing marks the end of
        // the upload.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        synchronized (server) {
            assertEquals(before + 1, server.uploads.size());
            // The new entry is taken as the key at index before, which relies on uploads iterating
            // in insertion order.
            String name = (String) server.uploads.keySet().toArray()[before];
            return "/uploads/" + name;
        }
    }

    /** Taps the picture in the picker and its "完成", without handing the result back. */
    private void choose(XuanActivity xuan, File image) throws Exception {
        // The picker cells are tagged with each picture's absolute path, and the done button with
        // "confirm", so both can be found by tag.
        View root = showsPictures(xuan, image);
        root.findViewWithTag(image.getAbsolutePath()).performClick();
        root.findViewWithTag("confirm").performClick();
        // Confirming must finish the picker; its result is left for the caller to deliver.
        assertTrue(xuan.isFinishing());
    }

    /** A pixel of the uploaded picture at that path. */
    private int pixel(String path) {
        // Everything up to and including "/uploads/" is cut off, so both relative and full
        // addresses work; "/uploads/a.png" becomes "a.png".
        byte[] bytes = server.uploads.get(path.substring(path.indexOf("/uploads/") + "/uploads/".length()));
        // Decodes the stored bytes and samples the pixel at (5, 5) to read back the picture's
        // colour.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(5, 5);
    }

    /** Opens the industry list and taps the named entry, which closes it. */
    private void pickIndustry(Activity form, String name) throws Exception {
        click(form, R.id.shouchi_hangye);
        HangYeActivity hangye = open(form, HangYeActivity.class);
        RecyclerView list = hangye.findViewById(R.id.hangye_list);
        // The list fills only after its load, so the test polls until the named row exists.
        waitFor(() -> rowOf(list, name) != null);
        rowOf(list, name).performClick();
        assertTrue(hangye.isFinishing());
        // Tapping the row closes the list; handing back its result is what fills the form's
        // industry field.
        handBack(form, hangye);
    }
}
