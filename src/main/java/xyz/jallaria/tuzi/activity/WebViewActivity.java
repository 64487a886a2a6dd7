/*
 * Shows a page in a WebView, using the address from the "url" extra and the title from the "name"
 * extra.
 */
package xyz.jallaria.tuzi.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseActivity;

public class WebViewActivity extends BaseActivity{

    private WebView gm_web;
    /**
     * Default scheme prefix; receiver() replaces it with the full address.
     */
    private String url = "http://";

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_web);
        receiver();
    }
    private void receiver() {
        String address = getIntent().getStringExtra("url");
        url = address.startsWith("http://") || address.startsWith("https://") ? address : url + address;
        topView(getIntent().getStringExtra("name"));
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        gm_web = (WebView) findViewById(R.id.web);
    }

    @Override
    public void setView() {
        gm_web.getSettings().setJavaScriptEnabled(true);
        gm_web.loadUrl(url);
        gm_web.setWebViewClient(new HelloWebViewClient());
    }
    //Web视图
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loadUrl keeps link navigation inside this WebView instead of
            // passing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

}
