/*
 * Subject contract: addGuanChaZhe registers an observer, tongZhiGuanChaZhe triggers it.
 */
package xyz.jallaria.tuzi.face;

public interface BeiGuanCheZheListener {
    void addGuanChaZhe(GuanChaZheListener guanChaZheListener);//添加观察者
    void tongZhiGuanChaZhe();//通知观察者
}
