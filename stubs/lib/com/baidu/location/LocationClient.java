// Stand-in for the Baidu location SDK's LocationClient, replacing that library for this project: start()
// takes the newest last-known fix from Android's LocationManager (plus a city from Geocoder when an
// address is asked for) and delivers it once, on the main thread, to the registered listeners; with no
// fix (or no permission) it delivers a BDLocation of type 167. In auto-notify mode it also follows the
// device's providers and delivers each new fix until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Coordinates reach the listeners exactly as Android reports them, with no conversion to the type
 * given to setCoorType. The Baidu SDK instead returns them in that coordinate type.
 */
public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private LocationListener updates;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
                    }
                });
            }
        }).start();
        if (option.autoNotify && updates == null) follow();
    }

    public void stop() {
        if (updates == null) return;
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
        updates = null;
    }

    private void follow() {
        updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location fix) {
                BDLocation location = of(fix);
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) { }

            @Override
            public void onProviderEnabled(String provider) { }

            @Override
            public void onProviderDisabled(String provider) { }
        };
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) continue;
                // Each provider is asked for a fix every 1000 ms, and only in auto-notify mode;
                // setScanSpan has no effect here. The Baidu SDK instead repeats its fix at the
                // scan span that the option sets.
                lm.requestLocationUpdates(provider, 1000, 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            updates = null;
        }
    }

    private BDLocation locate() {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) continue;
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            best = null;
        }
        if (best == null) return new BDLocation(BDLocation.TypeServerError, 0, 0, null);
        return of(best);
    }

    private BDLocation of(Location best) {
        String city = null;
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) city = found.get(0).getLocality();
            } catch (Exception e) {
                city = null;
            }
        }
        int type = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        return new BDLocation(type, best.getLongitude(), best.getLatitude(), city);
    }
}
