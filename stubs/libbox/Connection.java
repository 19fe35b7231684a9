// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

/** One connection of the core. This stand-in moves no packets and makes none. */
public final class Connection {
    private String id, outbound, outboundType, domain, destination, network, rule;
    private long uplinkTotal, downlinkTotal;
    private Connection() {}
    public String getID() { return id; }
    public String getOutbound() { return outbound; }
    public String getOutboundType() { return outboundType; }
    public String getDomain() { return domain; }
    public String getDestination() { return destination; }
    public String displayDestination() { return destination; }
    public String getNetwork() { return network; }
    public String getRule() { return rule; }
    public long getUplinkTotal() { return uplinkTotal; }
    public long getDownlinkTotal() { return downlinkTotal; }
}
