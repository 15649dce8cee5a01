/*
 * Names one send target: its host and its key in the request map.
 */
package app.net;

public final class ClientInfo {
    public String host;
    public int index;
}
