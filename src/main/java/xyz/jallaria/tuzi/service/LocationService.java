package xyz.jallaria.tuzi.service;

import android.content.Context;

/**
 * The app-wide location service. It starts nothing: the splash screen sets up and starts its own
 * client.
 */
public class LocationService {

    /**
     * The context is neither kept nor used, so building one has no effect.
     */
    public LocationService(Context context) {
    }
}
