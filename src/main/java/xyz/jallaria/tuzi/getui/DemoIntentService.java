package xyz.jallaria.tuzi.getui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import xyz.jallaria.tuzi.app.App;

/**
 * Receives the push SDK's events. The client id (what 1) and pass-through payloads (what 2) are
 * handed to the app through App.sendMessage, which delivers them on the main thread to the
 * registered observer (MainActivity.update). The client id is also kept as the "code" preference,
 * which the login requests send as the device id.
 */
public class DemoIntentService extends GTIntentService {
    private static final String TAG = "DemoIntentService";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        // Only logged; nothing else reads the pid.
        Log.e(TAG, "pid = " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "clientid = " + clientid);
        // Stored before the message is sent, so the preference already holds the id when the
        // observer reacts.
        App.share.setToggleString("code", clientid);
        // Message.obtain takes a pooled instance, so the message must not be touched after it is
        // sent.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = clientid;
        App.sendMessage(msg);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        byte[] payload = gtTransmitMessage.getPayload();
        // A null payload sends nothing, so the observer never receives a message without a string.
        if (payload != null) {
            Message msg = Message.obtain();
            msg.what = 2;
            // Decoded with the platform's default charset.
            msg.obj = new String(payload);
            App.sendMessage(msg);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e(TAG, "online = " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e(TAG, "command result " + cmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.e(TAG, "notification arrived " + msg);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.e(TAG, "notification clicked " + msg);
    }
}
