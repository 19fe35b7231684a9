// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The core run from one config. It moves no packets; it opens the TUN of the config's tun inbound,
 * watches the default interface while it runs, and keeps the selector and urltest groups' state.
 */
public final class BoxService {
    private final JSONObject config;
    private final PlatformInterface platform;
    private final Map<String, String> selected = new ConcurrentHashMap<>();
    private final Map<String, Integer> delays = new ConcurrentHashMap<>();
    private final InterfaceUpdateListener monitor = (name, index, expensive, constrained) -> {};
    volatile CommandServer server;

    BoxService(JSONObject config, PlatformInterface platform) {
        this.config = config;
        this.platform = platform;
    }

    /** Fails when the platform hands back -1 for a TUN. */
    public void start() throws Exception {
        for (JSONObject in : objects("inbounds"))
            if ("tun".equals(in.optString("type")) && platform.openTun(new TunOptions(in)) < 0)
                throw new Exception("start inbound/tun: open tun interface: no descriptor");
        platform.startDefaultInterfaceMonitor(monitor);
    }

    public void close() throws Exception {
        platform.closeDefaultInterfaceMonitor(monitor);
    }

    /** Current choice: the one selected, else a selector's "default", else the first member. */
    OutboundGroupIterator groups() {
        List<OutboundGroup> list = new ArrayList<>();
        for (JSONObject o : objects("outbounds")) {
            String type = o.optString("type"), tag = o.optString("tag");
            if (!type.equals("selector") && !type.equals("urltest")) continue;
            List<String> members = TunOptions.list(o, "outbounds");
            List<OutboundGroupItem> items = new ArrayList<>();
            for (String m : members) items.add(new OutboundGroupItem(m, outbound(m).optString("type"), delays.getOrDefault(m, 0)));
            String first = members.isEmpty() ? "" : members.get(0);
            boolean selector = type.equals("selector");
            list.add(new OutboundGroup(tag, type, selected.getOrDefault(tag, selector ? o.optString("default", first) : first), selector, items));
        }
        return new OutboundGroupIterator(list);
    }

    /** Times a TCP connect to each member's server:server_port in the background, then pushes the groups. */
    void urlTest(String group) {
        List<String> members = TunOptions.list(outbound(group), "outbounds");
        Thread t = new Thread(() -> {
            for (String m : members) {
                JSONObject o = outbound(m);
                long begin = System.nanoTime();
                try (Socket s = new Socket()) {
                    s.connect(new InetSocketAddress(o.optString("server"), o.optInt("server_port")), 5000);
                    delays.put(m, (int) Math.max(1, (System.nanoTime() - begin) / 1_000_000));
                } catch (Exception e) {
                    delays.remove(m);
                }
            }
            changed();
        }, "libbox-urltest");
        t.setDaemon(true);
        t.start();
    }

    void selectOutbound(String group, String tag) throws Exception {
        JSONObject o = outbound(group);
        if (!"selector".equals(o.optString("type")) || !TunOptions.list(o, "outbounds").contains(tag))
            throw new Exception("select outbound: " + tag + " is not a member of selector " + group);
        selected.put(group, tag);
        changed();
    }

    private void changed() {
        CommandServer s = server;
        if (s != null) s.changed();
    }

    private JSONObject outbound(String tag) {
        for (JSONObject o : objects("outbounds")) if (tag.equals(o.optString("tag"))) return o;
        return new JSONObject();
    }

    private List<JSONObject> objects(String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = config.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) out.add(a.optJSONObject(i));
        return out;
    }
}
