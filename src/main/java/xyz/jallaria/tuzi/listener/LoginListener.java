/*
 * Single-method callback that receives an integer named staus.
 */
package xyz.jallaria.tuzi.listener;

public interface LoginListener {
    void loginListener(int staus);
}
