// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

public final class CommandClientOptions {
    private int command;
    private long statusInterval;
    public int getCommand() { return command; }
    public void setCommand(int v) { command = v; }
    /** In nanoseconds. */
    public long getStatusInterval() { return statusInterval; }
    public void setStatusInterval(long v) { statusInterval = v; }
}
