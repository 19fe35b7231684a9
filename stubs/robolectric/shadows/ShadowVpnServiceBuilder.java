// Stand-in for the TUN device, the host's part: under Robolectric VpnService.Builder.establish()
// hands back no descriptor, and the builder's String overloads and package checks reach for parts of
// the device (libcore's InetAddress.parseNumericAddress, the package manager service) that the JVM
// lacks. This shadow (registered for every run in robolectric.properties) hands back one end of a
// pipe, keeps what the builder was given, and routes those calls to what the JVM and Robolectric have.
package shadows;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import com.android.internal.net.VpnConfig;
import java.io.IOException;
import java.net.InetAddress;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    /** What the last established TUN was built with: MTU, addresses, routes, DNS servers, apps. */
    public static volatile VpnConfig lastConfig;
    /** The descriptor the last establish() handed back. */
    public static volatile ParcelFileDescriptor lastTun;

    @RealObject private VpnService.Builder realBuilder;

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        VpnConfig config = ReflectionHelpers.getField(realBuilder, "mConfig");
        config.addresses = ReflectionHelpers.getField(realBuilder, "mAddresses");
        config.routes = ReflectionHelpers.getField(realBuilder, "mRoutes");
        lastConfig = config;
        lastTun = ParcelFileDescriptor.createPipe()[0];
        return lastTun;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) throws IOException {
        return realBuilder.addAddress(numeric(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) throws IOException {
        return realBuilder.addRoute(numeric(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) throws IOException {
        return realBuilder.addDnsServer(numeric(address));
    }

    /** The builder's check that an app is installed, asked of Robolectric's package manager. */
    @Implementation
    protected void verifyApp(String packageName) throws PackageManager.NameNotFoundException {
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
    }

    private static InetAddress numeric(String address) throws IOException {
        if (!address.matches("[0-9a-fA-F:.]+")) throw new IllegalArgumentException("not a numeric address: " + address);
        return InetAddress.getByName(address);
    }
}
