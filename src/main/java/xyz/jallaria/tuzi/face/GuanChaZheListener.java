/*
 * Observer callback that CFragment, as a BeiGuanCheZheListener, invokes when notifying.
 */
package xyz.jallaria.tuzi.face;

public interface GuanChaZheListener {
    void onToAction();//执行的动作
}
