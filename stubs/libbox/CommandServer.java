// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

/** The core's command server. Clients of this process find it while it runs (one at a time). */
public final class CommandServer {
    static volatile CommandServer running;
    volatile BoxService service;
    volatile boolean closed;

    public CommandServer(CommandServerHandler handler, int maxLines) {}

    public void start() throws Exception { running = this; }

    public void setService(BoxService service) {
        this.service = service;
        service.server = this;
        changed();
    }

    public void close() {
        closed = true;
        if (running == this) running = null;
        changed();
    }

    /** Wakes the clients so they push at once. */
    synchronized void changed() { notifyAll(); }
}
