// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

import java.io.IOException;

/**
 * A client of the command server running in this process. After connect it pushes, on a daemon
 * thread, every statusInterval and on each change: a status (command 1), the groups (5) or the
 * connections (13).
 */
public final class CommandClient {
    private static final int STATUS = 1, GROUP = 5, CONNECTIONS = 13;
    private final CommandClientHandler handler;
    private final CommandClientOptions options;
    private CommandServer server;
    private Thread thread;
    private boolean closed;

    public CommandClient(CommandClientHandler handler, CommandClientOptions options) {
        this.handler = handler;
        this.options = options;
    }

    public void connect() throws Exception {
        server = running();
        handler.connected();
        thread = new Thread(this::loop, "libbox-command-client");
        thread.setDaemon(true);
        thread.start();
    }

    /** No push reaches the handler once this returns. */
    public void disconnect() {
        synchronized (this) { closed = true; }
        if (thread != null) thread.interrupt();
    }

    public void urlTest(String groupTag) throws Exception { service().urlTest(groupTag); }

    public void selectOutbound(String groupTag, String outboundTag) throws Exception { service().selectOutbound(groupTag, outboundTag); }

    private static CommandServer running() throws IOException {
        CommandServer s = CommandServer.running;
        if (s == null) throw new IOException("dial command server: no command server running");
        return s;
    }

    private static BoxService service() throws IOException {
        BoxService s = running().service;
        if (s == null) throw new IOException("service not ready");
        return s;
    }

    private void loop() {
        try {
            while (push()) synchronized (server) { server.wait(Math.max(1, options.getStatusInterval() / 1_000_000)); }
        } catch (InterruptedException ignored) {
        }
    }

    private synchronized boolean push() {
        if (closed) return false;
        if (server.closed) {
            closed = true;
            handler.disconnected("command server closed");
            return false;
        }
        Runtime rt = Runtime.getRuntime();
        int command = options.getCommand();
        if (command == STATUS) handler.writeStatus(new StatusMessage(rt.totalMemory() - rt.freeMemory(), Thread.activeCount()));
        else if (command == GROUP && server.service != null) handler.writeGroups(server.service.groups());
        else if (command == CONNECTIONS) handler.writeConnections(new Connections());
        return true;
    }
}
