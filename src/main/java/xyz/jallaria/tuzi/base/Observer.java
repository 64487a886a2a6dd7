/*
 * Receives a state code and a text payload from App's message relay.
 */
package xyz.jallaria.tuzi.base;

public interface Observer {

    void update(int state,String data);
}
