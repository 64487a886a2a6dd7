// Stand-in for the Getui SDK's PushManager, replacing that library for this project. There is no push
// server: initialize() makes a client id on the device, and once an intent service class is registered
// too, that service is told the process id, the client id and that it is online. Every callback runs on
// the main thread.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.UUID;

public class PushManager {
    private static PushManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String clientId;
    private Class<? extends GTIntentService> intentService;

    public static synchronized PushManager getInstance() {
        if (instance == null) instance = new PushManager();
        return instance;
    }

    /** Registers with no server: the first call makes the client id; later calls change nothing. */
    public synchronized void initialize(Context context, Class<? extends Service> userPushService) {
        if (clientId != null) return;
        clientId = UUID.randomUUID().toString().replace("-", "");
        if (intentService != null) deliverClientId(context, intentService);
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        if (clientId != null) deliverClientId(context, service);
    }

    private void deliverClientId(final Context context, final Class<? extends GTIntentService> service) {
        final String cid = clientId;
        main.post(new Runnable() {
            @Override
            public void run() {
                // Made by newInstance, never started by Android, so no onCreate or base context,
                // unlike the SDK's service.
                GTIntentService s = create(service);
                s.onReceiveServicePid(context, Process.myPid());
                s.onReceiveClientId(context, cid);
                s.onReceiveOnlineState(context, true);
            }
        });
    }

    private static GTIntentService create(Class<? extends GTIntentService> service) {
        try {
            return service.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + service.getName(), e);
        }
    }
}
