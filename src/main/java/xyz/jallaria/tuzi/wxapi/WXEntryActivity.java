package xyz.jallaria.tuzi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import xyz.jallaria.tuzi.utils.WxUtils;

/**
 * Where WeChat returns its results. A successful login authorisation is passed to LoginActivity as
 * the broadcast "com.example.huyandiaoyu.wx.login" with the String extra "code"; every result
 * closes this screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same appid that WxUtils registers for sending.
        api = WXAPIFactory.createWXAPI(this, WxUtils.appid);
        // An intent that is not a WeChat result calls back nothing, so the screen closes itself.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not served, and the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful login authorisation is forwarded. Share results and cancelled or
        // refused logins only close the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent("com.example.huyandiaoyu.wx.login");
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            // setPackage limits the broadcast, and the code it carries, to this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        finish();
    }
}
