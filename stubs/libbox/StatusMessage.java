// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

/** What the core reports every status interval. This stand-in moves no packets: its traffic is zero. */
public final class StatusMessage {
    private final long memory;
    private final int goroutines;
    StatusMessage(long memory, int goroutines) { this.memory = memory; this.goroutines = goroutines; }
    public long getUplink() { return 0; }
    public long getDownlink() { return 0; }
    public long getUplinkTotal() { return 0; }
    public long getDownlinkTotal() { return 0; }
    public long getMemory() { return memory; }
    public int getGoroutines() { return goroutines; }
    public int getConnectionsIn() { return 0; }
    public int getConnectionsOut() { return 0; }
}
