/*
 * Plain mutable holder for one peer's label, address, session object, state and retry count.
 */
package app.net;

import game.layout.StyledPaint;

public final class PeerInfo {

    public String label;
    public String host;
    public int port;
    public StyledPaint session;
    public int state;
    public int retryCount;
}
