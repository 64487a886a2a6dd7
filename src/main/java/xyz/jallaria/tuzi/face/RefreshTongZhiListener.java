/*
 * Hands a RefreshListener to the implementer; AFragment keeps the last one.
 */
package xyz.jallaria.tuzi.face;

public interface RefreshTongZhiListener {
    void rereshTongZhi(RefreshListener refreshListener);
}
