/*
 * Result callback: success receives the response string, error a short message.
 */
package xyz.jallaria.tuzi.network;

public interface Request {
    public void success(String msg);
    public void error(String msg);

}
