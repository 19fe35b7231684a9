// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

import org.json.JSONException;
import org.json.JSONObject;

public final class Libbox {
    private Libbox() {}

    /** The real core makes its directories here; this stand-in keeps no files. */
    public static void setup(SetupOptions options) throws Exception {}

    /** Fails on a config that is not a JSON object, as the core does when it decodes it. */
    public static BoxService newService(String configContent, PlatformInterface platform) throws Exception {
        try {
            return new BoxService(new JSONObject(configContent), platform);
        } catch (JSONException e) {
            throw new Exception("decode config: " + e.getMessage(), e);
        }
    }
}
