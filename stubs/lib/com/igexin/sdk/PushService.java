// Stand-in for the Getui SDK's PushService, replacing that library for this project: the service the
// app names to initialize(); this stand-in has no server connection to keep in it, so nothing binds.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
