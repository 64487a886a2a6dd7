package xyz.jallaria.tuzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import xyz.jallaria.tuzi.activity.GuanYuActivity;
import xyz.jallaria.tuzi.activity.WebViewActivity;
import xyz.jallaria.tuzi.adapter.ViewPagerAdapter;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.model.UserModel;
import xyz.jallaria.tuzi.span.ClickAtUserSpan;
import xyz.jallaria.tuzi.utils.JiaMiJieMi;
import xyz.jallaria.tuzi.view.RichTextView;

/** The rules of the shared parts that every screen rests on. */
public class SharedPartsTest extends AppTestCase {

    @Test
    public void requestAndReplyEncodingRoundTrips() throws Exception {
        JSONObject request = new JSONObject().put("action", "comment").put("content", "好文 @小明 #话题#");
        String body = JiaMiJieMi.dataJiamiMethod(request).get("data");
        assertEquals(request.toString(), JiaMiJieMi.dataJiemiMethod(body));
    }

    @Test
    public void preferencesReadEmptyUntilWrittenAndAfterClearing() {
        assertEquals("", App.share.getToggleString("login"));
        App.share.setToggleString("login", "1");
        assertEquals("1", App.share.getToggleString("login"));
        App.share.clearData();
        assertEquals("", App.share.getToggleString("login"));
    }

    public static class HookOrder extends BaseActivity {
        final List<String> calls = new ArrayList<>();
        @Override protected void onCreate() { calls.add("onCreate"); }
        @Override public void initView() { calls.add("initView"); }
        @Override public void setView() { calls.add("setView"); }
    }

    @Test
    public void baseActivityRunsItsHooksInOrderAndSharesItsIntent() throws Exception {
        HookOrder hooks = start(HookOrder.class);
        assertEquals(Arrays.asList("onCreate", "initView", "setView"), hooks.calls);

        // The about screen puts its extras on the shared intent before the start helper opens the page.
        GuanYuActivity about = start(GuanYuActivity.class);
        about.intent.putExtra("url", "http://page");
        about.startActivity(about, WebViewActivity.class);
        Intent started = assertNext(about, WebViewActivity.class);
        assertEquals("http://page", started.getStringExtra("url"));
    }

    @Test
    public void atUserSpanReachesItsCallback() {
        final UserModel[] clicked = new UserModel[1];
        UserModel user = new UserModel();
        user.setUser_name("小明");
        user.setUser_id("7");
        RichTextView text = new RichTextView(app);
        text.setSpanAtUserCallBackListener((v, u) -> clicked[0] = u);
        text.setRichTextUser("回复@小明: 好", Arrays.asList(user));
        Spanned spanned = (Spanned) text.getText();
        ClickAtUserSpan[] spans = spanned.getSpans(0, spanned.length(), ClickAtUserSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, spanned.getSpanStart(spans[0]));
        spans[0].onClick(text);
        assertSame(user, clicked[0]);
    }

    @Test
    public void pagerAdapterReplacesItsPagesWhenTheListIsRebuilt() {
        FragmentActivity host = start(FragmentActivity.class);
        ViewPager pager = new ViewPager(host);
        pager.setId(1234);
        host.setContentView(pager);
        List<Fragment> pages = new ArrayList<>(Arrays.asList(new Fragment(), new Fragment()));
        Fragment first = pages.get(0);
        ViewPagerAdapter adapter = new ViewPagerAdapter(host.getSupportFragmentManager(), pages);
        pager.setAdapter(adapter);
        idle();
        assertSame(first, host.getSupportFragmentManager().getFragments().get(0));

        pages.clear();
        pages.add(new Fragment());
        adapter.notifyDataSetChanged();
        idle();
        assertEquals(1, adapter.getCount());
        assertNotSame(first, host.getSupportFragmentManager().getFragments().get(0));
        assertSame(pages.get(0), host.getSupportFragmentManager().getFragments().get(0));
    }
}
