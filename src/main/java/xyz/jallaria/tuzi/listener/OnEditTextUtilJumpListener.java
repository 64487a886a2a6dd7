/*
 * Two argument-free notifications, notifyTopic and notifyAt, for implementers.
 */
package xyz.jallaria.tuzi.listener;

public interface OnEditTextUtilJumpListener {
    public abstract void notifyTopic();
    public abstract void notifyAt();
}
