/*
 * Drives the account screens through Robolectric against the StubServer that AppTestCase starts
 * for each test: SMS-code and password login, registration, password reset, WeChat login with
 * phone binding, and the category choice. Each test seeds its accounts with user or signIn, types
 * and clicks on real activities, and uses waitFor to idle the main looper until an asynchronous
 * reply has been handled. Robolectric does not pass a finished screen's result to its parent, so
 * chained flows call handBack and then read the parent's next started activity with assertNext or
 * open. Reads of server.users or of a user's fields run inside synchronized(server), the lock that
 * user() also takes when it writes them.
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
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xyz.jallaria.tuzi.activity.LoginActivity;
import xyz.jallaria.tuzi.activity.PassLoginActivity;
import xyz.jallaria.tuzi.activity.RegisterActivity;
import xyz.jallaria.tuzi.activity.WxPhoneActivity;
import xyz.jallaria.tuzi.activity.XuanZeFenLeiActivity;
import xyz.jallaria.tuzi.activity.ZhaoHuiActivity;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.stub.Store;
import xyz.jallaria.tuzi.wxapi.WXEntryActivity;

public class AccountJobsTest extends AppTestCase {

    // ---- helpers ----

    /** Types the phone, taps the code button and returns the code the stand-in "sent". */
    private String code(Activity screen, int phoneField, int codeButton, String phone) throws Exception {
        type(screen, phoneField, phone);
        click(screen, codeButton);
        // The code request is asynchronous, so lastCode stays null until the server has handled
        // it; reading it right after the click would race the request.
        waitFor(() -> server.lastCode(phone) != null);
        // Reads the code again because the lambda cannot hand the polled value out; this is the
        // code the caller then types into its code field.
        return server.lastCode(phone);
    }

    /** Logs in on the password screen opened from the login screen, and hands its result back. */
    private void passwordLogin(LoginActivity login, String phone, String password) throws Exception {
        // btn7 starts PassLoginActivity; open checks that this was the login screen's next started
        // activity and starts it with that same intent.
        click(login, R.id.btn7);
        PassLoginActivity pass = open(login, PassLoginActivity.class);
        type(pass, R.id.edit1, phone);
        type(pass, R.id.edit3, password);
        click(pass, R.id.btn3);
        // The password screen finishes only after the server has accepted the login, so
        // isFinishing marks the end of the round trip.
        waitFor(pass::isFinishing);
        // Passes the password screen's result code and intent to the login screen, so the caller's
        // assertNext can see what login started in response.
        handBack(login, pass);
    }

    /** Lays out the category grid once it has loaded and clicks the rows with these names. */
    private void pickCategories(XuanZeFenLeiActivity screen, String... names) throws Exception {
        final GridView grid = screen.findViewById(R.id.x_list);
        // The adapter is set only once the category request has returned, so there are no rows to
        // search before this.
        waitFor(() -> grid.getAdapter() != null);
        // Idles 100 ms of looper time so the grid creates its child rows; rowOf only searches
        // children that already exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (String name : names) {
            // If no shown row has exactly this text, rowOf returns null and the test fails here
            // with a NullPointerException.
            rowOf(screen.findViewById(R.id.x_list), name).performClick();
        }
        // Lets the work the clicks posted run, so the row marks are current before mark or submit
        // reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The mark a category row shows: R.mipmap.xz chosen, R.mipmap.wxz not. */
    private int mark(XuanZeFenLeiActivity screen, String name) {
        // Uses the shadow of the row's xuanze_img background to read which drawable resource it
        // was created from.
        return icon(rowOf(screen.findViewById(R.id.x_list), name), R.id.xuanze_img);
    }

    /** Hands WeChat's answer of a granted login with this code to the app. */
    private void wechatGrants(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK makes the response a granted login; onResp is called directly on a started
        // WXEntryActivity, so no WeChat app is needed.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // The code passed here decides the account: after wechatGrants("abc") the server's new
        // user has openid "openid_abc".
        start(WXEntryActivity.class).onResp(resp);
    }

    private String pref(String key) {
        // Reads the app's stored value; "login" reads "1" once a login reply has been stored.
        return App.share.getToggleString(key);
    }

    // ---- one test per job ----

    @Test
    public void registerCreatesAnAccount() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn6);
        RegisterActivity reg = open(login, RegisterActivity.class);
        // The code() argument runs first, so the phone is typed and the code requested before the
        // code field is filled.
        type(reg, R.id.edit2, code(reg, R.id.edit1, R.id.btn1, "13800000001"));
        type(reg, R.id.edit6, "pass123");
        type(reg, R.id.edit7, "pass123");
        // All fields are filled but register stays disabled until the agreement box ck_f is
        // ticked.
        assertFalse(reg.findViewById(R.id.btn3).isEnabled());
        click(reg, R.id.ck_f);
        click(reg, R.id.btn3);
        waitFor(reg::isFinishing);
        // A successful registration finishes with result code 341, which the test pins.
        assertEquals(341, shadowOf(reg).getResultCode());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // The server held no accounts before this test, so the first value is the one just
            // registered.
            Store.User user = server.users.values().iterator().next();
            assertEquals("13800000001", user.phone);
            assertEquals("pass123", user.password);
        }
    }

    @Test
    public void refusedRegistrationShowsTheServersMessage() throws Exception {
        // Makes the account for this phone first, so the registration is refused; the toast is the
        // server's message and the screen stays open.
        user("13800000013", "用户");
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.edit2, code(reg, R.id.edit1, R.id.btn1, "13800000013"));
        type(reg, R.id.edit6, "pass123");
        type(reg, R.id.edit7, "pass123");
        click(reg, R.id.ck_f);
        click(reg, R.id.btn3);
        waitForToast("该手机号已注册");
        assertFalse(reg.isFinishing());
    }

    @Test
    public void smsCodeLoginStoresProfileAndAsksForCategories() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        String code = code(login, R.id.edit1, R.id.btn1, "13800000002");
        TextView btn1 = login.findViewById(R.id.btn1);
        // The button disables once the code request has gone out; one second of looper time then
        // makes its countdown label read "59s".
        waitFor(() -> !btn1.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", btn1.getText().toString());

        type(login, R.id.edit2, code);
        click(login, R.id.btn3);
        // Polls the stored "login" flag, which is set only when the login reply has been handled.
        waitFor(() -> pref("login").equals("1"));
        Store.User user;
        synchronized (server) {
            user = server.users.values().iterator().next();
        }
        assertEquals(user.id, pref("id"));
        assertEquals("13800000002", pref("phone"));
        assertEquals(user.nickname, pref("nickname"));
        // A new SMS account has not chosen categories, so login goes on to XuanZeFenLeiActivity
        // and not to MainActivity.
        assertNext(login, XuanZeFenLeiActivity.class);
    }

    @Test
    public void passwordLoginOpensMainScreen() throws Exception {
        // user() sets is_xuanlei to "1", which is why this login skips the category screen and
        // goes to MainActivity.
        Store.User user = user("13800000003", "用户");
        LoginActivity login = start(LoginActivity.class);
        passwordLogin(login, "13800000003", "secret1");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", pref("login"));
        assertEquals(user.id, pref("id"));
        assertNext(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordResetLetsTheNewPasswordLogIn() throws Exception {
        Store.User user = user("13800000004", "用户");
        PassLoginActivity pass = start(PassLoginActivity.class);
        click(pass, R.id.btn2);
        ZhaoHuiActivity reset = open(pass, ZhaoHuiActivity.class);
        type(reset, R.id.edit2, code(reset, R.id.edit1, R.id.btn1, "13800000004"));
        type(reset, R.id.edit6, "new222");
        type(reset, R.id.edit7, "new222");
        click(reset, R.id.btn3);
        waitFor(reset::isFinishing);
        // The reset screen finishes with result code 342, the same code the binding screen uses
        // below.
        assertEquals(342, shadowOf(reset).getResultCode());
        synchronized (server) {
            // user is the object the server stores, so its changed password shows that the reset
            // reached the store; the reset also leaves the app logged in.
            assertEquals("new222", user.password);
        }
        assertEquals("1", pref("login"));
        assertEquals(user.id, pref("id"));
        assertEquals(user.nickname, pref("nickname"));
    }

    @Test
    public void wechatLoginOfNewAccountBindsAPhone() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.wx_btn);
        wechatGrants("abc");
        // The login screen starts its next screen only after the server's reply to the WeChat
        // code, so the test waits for a started activity.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        WxPhoneActivity bind = open(login, WxPhoneActivity.class);
        Store.User user;
        synchronized (server) {
            // An openid unknown to the server creates a new account, and it is the only one in the
            // store.
            user = server.users.values().iterator().next();
        }
        assertEquals("openid_abc", user.openid);
        // The binding screen gets the new account's id as its "userId" extra.
        assertEquals(user.id, bind.getIntent().getStringExtra("userId"));

        type(bind, R.id.phone_code, code(bind, R.id.phone_number, R.id.phone_number_btn, "13800000005"));
        click(bind, R.id.phone_btn);
        waitFor(bind::isFinishing);
        assertEquals(342, shadowOf(bind).getResultCode());
        synchronized (server) {
            assertEquals("13800000005", user.phone);
        }
        assertEquals("1", pref("login"));
        assertEquals(user.id, pref("id"));
        assertEquals("13800000005", pref("phone"));
        assertEquals(user.nickname, pref("nickname"));
        // After the bind finishes and its result is handed back, login asks for categories because
        // the new account has chosen none.
        handBack(login, bind);
        assertNext(login, XuanZeFenLeiActivity.class);
    }

    @Test
    public void failedCodeRequestLetsTheBindingScreenAskAgain() throws Exception {
        // Starts the binding screen on its own with userId "1"; only the code request is under
        // test here.
        WxPhoneActivity bind = start(WxPhoneActivity.class, new Intent(app, WxPhoneActivity.class).putExtra("userId", "1"));
        TextView btn = bind.findViewById(R.id.phone_number_btn);
        // Points App.url at a closed loopback port, so the code request fails.
        serverOutOfReach();
        type(bind, R.id.phone_number, "13800000014");
        click(bind, R.id.phone_number_btn);
        // The button disables as soon as it is tapped, before the request fails.
        assertFalse(btn.isEnabled());
        waitFor(btn::isEnabled);
        // A failed request re-enables the button with its original label instead of leaving a
        // countdown running.
        assertEquals("获取验证码", btn.getText().toString());
    }

    @Test
    public void choosingCategoriesSavesThemAndOpensMain() throws Exception {
        Store.User user = user("13800000006", "用户");
        synchronized (server) {
            // is_xuanlei "0" makes this login go to the category screen.
            user.is_xuanlei = "0";
        }
        LoginActivity login = start(LoginActivity.class);
        passwordLogin(login, "13800000006", "secret1");
        XuanZeFenLeiActivity choose = open(login, XuanZeFenLeiActivity.class);
        pickCategories(choose, "视频", "科技");
        click(choose, R.id.submit);
        waitFor(choose::isFinishing);
        synchronized (server) {
            // Two clicks produce six saved ids: what is submitted is the grid's whole marked set
            // after the clicks, not only the clicked rows.
            assertEquals(Arrays.asList("1", "2", "3", "5", "6", "8"), user.categories);
            assertEquals("1", user.is_xuanlei);
        }
        // The choice is stored both on the server and in the app's "is_xuanlei" flag.
        assertEquals("1", pref("is_xuanlei"));
        handBack(login, choose);
        assertNext(login, MainActivity.class);
    }

    // ---- rules and error paths ----

    @Test
    public void missingOrMismatchedInputGivesItsToastAndSendsNothing() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn1);
        // Each missing or mismatched field is caught before any request, so the toast can be read
        // at once without waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit1, "13800000007");
        click(login, R.id.btn3);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        PassLoginActivity pass = start(PassLoginActivity.class);
        type(pass, R.id.edit1, "13800000007");
        click(pass, R.id.btn3);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.edit1, "13800000007");
        type(reg, R.id.edit2, "123456");
        type(reg, R.id.edit6, "pass123");
        // The two passwords differ only in their last character, which is enough for the mismatch
        // toast.
        type(reg, R.id.edit7, "pass124");
        click(reg, R.id.ck_f);
        click(reg, R.id.btn3);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        // Gives 300 ms of looper time for any request to have gone out before checking that the
        // server got none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        synchronized (server) {
            assertTrue(server.codes.isEmpty());
            assertTrue(server.users.isEmpty());
        }
        assertEquals("", pref("login"));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void refusedCredentialsShowTheServersMessage() throws Exception {
        user("13800000008", "用户");
        PassLoginActivity pass = start(PassLoginActivity.class);
        type(pass, R.id.edit1, "13800000008");
        type(pass, R.id.edit3, "wrong");
        click(pass, R.id.btn3);
        waitForToast("账号或密码错误");
        assertFalse(pass.isFinishing());

        LoginActivity login = start(LoginActivity.class);
        // Requests a real code and then types a different one, so the server refuses a wrong code
        // rather than a missing one.
        code(login, R.id.edit1, R.id.btn1, "13800000008");
        type(login, R.id.edit2, "not-the-code");
        click(login, R.id.btn3);
        waitForToast("验证码错误");
        assertEquals("", pref("login"));
        // A refused login starts no other screen.
        assertNull(next(login));
    }

    @Test
    public void accountsWithPhoneOrCategoriesGoStraightToMain() throws Exception {
        Store.User wx = user("13800000010", "用户");
        synchronized (server) {
            // This account has a phone, chosen categories and the openid the WeChat code "xyz"
            // maps to, so login skips binding and categories.
            wx.openid = "openid_xyz";
        }
        LoginActivity login = start(LoginActivity.class);
        wechatGrants("xyz");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertNext(login, MainActivity.class);
        assertEquals(wx.id, pref("id"));
        assertEquals("1", pref("login"));
    }

    @Test
    public void bindingAPhoneWithItsOwnAccountAsksToMerge() throws Exception {
        Store.User owner = user("13800000011", "用户");
        Store.User wx;
        synchronized (server) {
            // An account with no phone, as a WeChat login would create it.
            wx = server.newUser("", "微信用户", "");
            wx.openid = "openid_m";
        }
        Intent intent = new Intent(app, WxPhoneActivity.class).putExtra("userId", wx.id)
                .putExtra("openid", "openid_m").putExtra("user_name", "微信用户").putExtra("head", "");
        WxPhoneActivity bind = start(WxPhoneActivity.class, intent);
        // The phone being bound already belongs to owner, which makes the server ask to merge.
        type(bind, R.id.phone_code, code(bind, R.id.phone_number, R.id.phone_number_btn, "13800000011"));
        click(bind, R.id.phone_btn);
        // Also checks for the merge title view, so a dialog without that layout does not end the
        // wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_top_text) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("数据合并", text(dialog.getWindow().getDecorView(), R.id.dialog_top_text));
        // Determine confirms the merge.
        dialog.findViewById(R.id.Determine).performClick();
        waitFor(bind::isFinishing);
        synchronized (server) {
            assertFalse(server.users.containsKey(wx.id));
            // The merge deletes the WeChat account and moves its openid onto the phone's owner,
            // whose id the app then stores.
            assertEquals("openid_m", owner.openid);
        }
        assertEquals(owner.id, pref("id"));
    }

    @Test
    public void categoryChoiceNeedsFourAndKeepsTheFixedOnes() throws Exception {
        Store.User user = signIn("13800000012", "选分类");
        // Forces the local flag back to "0" after signIn so the category screen runs as for a
        // first choice.
        App.share.setToggleString("is_xuanlei", "0");
        XuanZeFenLeiActivity choose = start(XuanZeFenLeiActivity.class);
        pickCategories(choose, "关注", "视频", "问答", "小视频");
        // 关注 stays marked after being clicked, while 视频 ends up unmarked.
        assertEquals(R.mipmap.xz, mark(choose, "关注"));
        assertEquals(R.mipmap.wxz, mark(choose, "视频"));
        click(choose, R.id.submit);
        // After these clicks the marked set is refused with a toast before any request.
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        synchronized (server) {
            assertTrue(user.categories.isEmpty());
        }
        // Nothing was saved: the server's categories stay empty and the local flag stays "0".
        assertEquals("0", pref("is_xuanlei"));
        assertFalse(choose.isFinishing());
    }
}
