/*
 * One entry of a session's request map; Cache.c() reads only target.
 */
package app.net;

public final class ServerRequest {
    public String target;
    public int type;
}
