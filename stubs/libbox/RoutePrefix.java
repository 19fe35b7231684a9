// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

/** An address with its prefix length, e.g. "172.19.0.1/30". */
public final class RoutePrefix {
    private final String address;
    private final int prefix;
    RoutePrefix(String cidr) {
        int slash = cidr.indexOf('/');
        address = slash < 0 ? cidr : cidr.substring(0, slash);
        prefix = slash < 0 ? (address.contains(":") ? 128 : 32) : Integer.parseInt(cidr.substring(slash + 1));
    }
    public String address() { return address; }
    public int prefix() { return prefix; }
}
