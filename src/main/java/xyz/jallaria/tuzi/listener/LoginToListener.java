/*
 * Callback interface whose single method receives a LoginListener instance.
 */
package xyz.jallaria.tuzi.listener;

public interface LoginToListener {
    void loginToListener(LoginListener loginListener);
}
