/*
 * Passes a Video2Adapter upward; AFragment relays it to its own ScreenListener.
 */
package xyz.jallaria.tuzi.face;

import xyz.jallaria.tuzi.adapter.Video2Adapter;

public interface ScreenListener {
    void screenListener(Video2Adapter video2Adapter);
}
