// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

public interface CommandServerHandler {
    void postServiceClose();
    void serviceReload() throws Exception;
    SystemProxyStatus getSystemProxyStatus();
    void setSystemProxyEnabled(boolean isEnabled) throws Exception;
}
