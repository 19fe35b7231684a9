// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

public final class SystemProxyStatus {}
