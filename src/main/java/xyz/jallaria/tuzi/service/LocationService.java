package xyz.jallaria.tuzi.service;

import android.content.Context;

import com.baidu.location.LocationClient;

/**
 * Holds the app-wide location client, built from the application context. It starts nothing:
 * the splash screen sets up and starts its own client.
 */
public class LocationService {
    private LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context.getApplicationContext());
    }
}
