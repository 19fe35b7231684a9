// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/** The TUN the core asks the platform for, read from the config's tun inbound. */
public final class TunOptions {
    private final JSONObject tun;

    TunOptions(JSONObject tun) { this.tun = tun; }

    public int getMTU() { return tun.optInt("mtu", 9000); }
    public boolean getAutoRoute() { return tun.optBoolean("auto_route"); }
    public RoutePrefixIterator getInet4Address() { return prefixes(false); }
    public RoutePrefixIterator getInet6Address() { return prefixes(true); }
    public StringIterator getIncludePackage() { return strings(list(tun, "include_package")); }
    public StringIterator getExcludePackage() { return strings(list(tun, "exclude_package")); }

    /** As in the core: the address after the TUN's first IPv4 one (172.19.0.1/30 gives 172.19.0.2). */
    public StringBox getDNSServerAddress() throws Exception {
        RoutePrefixIterator it = getInet4Address();
        if (!it.hasNext()) return null;
        byte[] a = InetAddress.getByName(it.next().address()).getAddress();
        for (int i = a.length - 1; i >= 0 && ++a[i] == 0; i--) {}
        return new StringBox(InetAddress.getByAddress(a).getHostAddress());
    }

    private RoutePrefixIterator prefixes(boolean v6) {
        List<String> all = list(tun, "address");
        all.addAll(list(tun, v6 ? "inet6_address" : "inet4_address"));
        List<RoutePrefix> out = new ArrayList<>();
        for (String s : all) if (s.contains(":") == v6) out.add(new RoutePrefix(s));
        return new RoutePrefixIterator(out);
    }

    /** A config value that may be one string or an array of them. */
    static List<String> list(JSONObject o, String key) {
        List<String> out = new ArrayList<>();
        JSONArray a = o.optJSONArray(key);
        if (a != null) for (int i = 0; i < a.length(); i++) out.add(a.optString(i));
        else if (o.has(key)) out.add(o.optString(key));
        return out;
    }

    static StringIterator strings(List<String> values) {
        return new StringIterator() {
            private int i;
            public int len() { return values.size(); }
            public boolean hasNext() { return i < values.size(); }
            public String next() { return values.get(i++); }
        };
    }
}
