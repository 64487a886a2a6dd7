/*
 * Takes a boolean from its owner; AFragment passes its hidden state here.
 */
package xyz.jallaria.tuzi.face;

public interface RefreshListener {
    void setRefresh(boolean refresh);
}
