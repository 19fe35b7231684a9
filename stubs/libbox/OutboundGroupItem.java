// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

public final class OutboundGroupItem {
    private final String tag, type;
    private final int urlTestDelay;
    OutboundGroupItem(String tag, String type, int urlTestDelay) { this.tag = tag; this.type = type; this.urlTestDelay = urlTestDelay; }
    public String getTag() { return tag; }
    public String getType() { return type; }
    /** Milliseconds; 0 while untested or when the test failed. */
    public int getURLTestDelay() { return urlTestDelay; }
}
