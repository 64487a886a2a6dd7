/*
 * Holds observers and forwards a state code and text payload to them.
 */
package xyz.jallaria.tuzi.base;

public interface Observerable {

    void registerObserver(Observer o);

    void removeObserver(Observer o);

    void notifyObserver(int state, String data);
}
