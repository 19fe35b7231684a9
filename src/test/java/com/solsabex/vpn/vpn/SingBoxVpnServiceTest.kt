package com.solsabex.vpn.vpn

import android.app.Application
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import java.net.ServerSocket
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import libbox.Libbox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import androidx.test.core.content.pm.PackageInfoBuilder
import shadows.ShadowVpnServiceBuilder

/**
 * The plain Application is used, so only the service under test adds behaviour.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SingBoxVpnServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Builds a minimal config with one tun inbound and the given outbounds. The default tun is an
     * IPv4 /30, an IPv6 /126, MTU 1400 and auto_route.
     */
    private fun config(tun: String = """"mtu":1400,"address":["172.19.0.1/30","fdfe::1/126"],"auto_route":true""",
                       outbounds: String = """{"type":"direct","tag":"direct"}""") =
        """{"inbounds":[{"type":"tun",$tun}],"outbounds":[$outbounds]}"""

    /**
     * Polls every 20 ms for up to 5000 ms, and check throws IllegalStateException("timed out")
     * once the deadline passes.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond()) { check(System.currentTimeMillis() < end) { "timed out" }; Thread.sleep(20) }
    }

    /** Runs the intent VpnController handed to the system through the service. */
    private fun deliver(service: ServiceController<SingBoxVpnService>? = null) =
        shadowOf(app).nextStartedService.let { intent ->
            (service?.withIntent(intent) ?: Robolectric.buildService(SingBoxVpnService::class.java, intent).create())
                .startCommand(0, 1)
        }

    /**
     * The Unconfined collector subscribes inside launch before block runs, so it first receives
     * the flow's current value, which drop(1) removes. The list is synchronized because the
     * service may emit from its own threads.
     */
    private fun statuses(block: () -> Unit): List<VpnStatus> {
        val seen = Collections.synchronizedList(mutableListOf<VpnStatus>())
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { VpnState.status.collect { seen += it } }
        try { block() } finally { scope.cancel() }
        return seen.drop(1)
    }

    /**
     * Returns only after the core reports Running and the error is cleared, so callers can read
     * the TUN and commander state at once.
     */
    private fun connect(config: String = config()): ServiceController<SingBoxVpnService> {
        VpnController.start(app, config)
        // lastError is cleared after Running is set (and seen by statuses' collector)
        return deliver().also { waitFor { VpnState.status.value == VpnStatus.Running && VpnState.lastError.value == null } }
    }

    private fun disconnect(service: ServiceController<SingBoxVpnService>) {
        VpnController.stop(app)
        deliver(service)
    }

    @Test
    fun connectStartsTheCoreOnAnEstablishedTun() {
        // A stale error is seeded so the test proves that a successful start clears it.
        VpnState.lastError.value = "old"
        lateinit var service: ServiceController<SingBoxVpnService>
        assertEquals(listOf(VpnStatus.Starting, VpnStatus.Running), statuses { service = connect() })
        assertNull(VpnState.lastError.value)
        val tun = ShadowVpnServiceBuilder.lastConfig
        assertEquals(1400, tun.mtu)
        // The IPv6 address is compared in the uncompressed form its toString gives.
        assertEquals(listOf("172.19.0.1/30", "fdfe:0:0:0:0:0:0:1/126"), tun.addresses.map { it.toString() })
        assertEquals(listOf("172.19.0.2"), tun.dnsServers)
        // auto_route yields one default route for each address family.
        assertEquals(listOf("0.0.0.0/0", "0:0:0:0:0:0:0:0/0"), tun.routes.map { it.destination.toString() })
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals("vpn_status", notification.channelId)
        disconnect(service)
    }

    @Test
    fun disconnectClosesTheCoreAndTheTun() {
        val service = connect()
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        assertEquals(1, cm.networkCallbacks.size)
        assertEquals(listOf(VpnStatus.Stopping, VpnStatus.Stopped), statuses { disconnect(service) })
        assertTrue(cm.networkCallbacks.isEmpty())
        // Closing the TUN invalidates the descriptor the shadow builder handed out.
        assertFalse(ShadowVpnServiceBuilder.lastTun.fileDescriptor.valid())
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun destroyWithoutStopClosesTheTunAndTheCommandServer() {
        connect().destroy()
        assertEquals(VpnStatus.Stopped, VpnState.status.value)
        assertFalse(ShadowVpnServiceBuilder.lastTun.fileDescriptor.valid())
        // A client connect fails only when no command server is registered as running, so this
        // shows that destroy closed it.
        assertTrue(runCatching { libbox.CommandClient(SingBoxCommander.Handler(), libbox.CommandClientOptions()).connect() }.isFailure)
    }

    @Test
    fun emptyOrRefusedConfigStopsWithTheError() {
        // An empty config is rejected before any core is built, so the error is set by the time
        // deliver returns.
        VpnController.start(app, "")
        deliver()
        assertEquals("配置为空", VpnState.lastError.value)
        assertEquals(VpnStatus.Stopped, VpnState.status.value)
        VpnState.lastError.value = null
        // "not json" reaches Libbox.newService, which wraps the JSONException as "decode config:
        // …". It is handled asynchronously, hence the wait.
        VpnController.start(app, "not json")
        deliver()
        waitFor { VpnState.lastError.value != null && VpnState.status.value == VpnStatus.Stopped }
        assertTrue(VpnState.lastError.value!!.startsWith("decode config"))
    }

    @Test
    fun commanderShowsTheRunningCoresGroupsAndTestsAndSelectsNodes() {
        ServerSocket(0).use { up ->
            val down = ServerSocket(0).apply { close() }.localPort
            val service = connect(config(outbounds = """
                {"type":"selector","tag":"proxy","outbounds":["a","b"]},
                {"type":"urltest","tag":"auto","outbounds":["a","b"]},
                {"type":"vless","tag":"a","server":"127.0.0.1","server_port":${up.localPort}},
                {"type":"trojan","tag":"b","server":"127.0.0.1","server_port":$down}"""))
            SingBoxCommander.start()
            // Two groups (the selector and the urltest) plus a nonzero memory reading mean that
            // both group and status pushes have arrived.
            waitFor { SingBoxCommander.groups.value.size == 2 && SingBoxCommander.traffic.value.memory > 0 }
            assertTrue(SingBoxCommander.connected.value)
            val (proxy, auto) = SingBoxCommander.groups.value
            // The selector has no "default", so its selected member falls back to the first one,
            // "a". Only the selector is selectable.
            assertEquals(listOf("proxy", "a", true), listOf(proxy.tag, proxy.selected, proxy.selectable))
            assertEquals(listOf("auto", "a", false), listOf(auto.tag, auto.selected, auto.selectable))
            assertEquals(listOf(NodeItem("a", "vless", 0), NodeItem("b", "trojan", 0)), proxy.items)

            SingBoxCommander.urlTest("proxy")
            waitFor { SingBoxCommander.groups.value[0].items[0].delayMs > 0 }
            assertEquals(0, SingBoxCommander.groups.value[0].items[1].delayMs)
            SingBoxCommander.selectNode("proxy", "b")
            waitFor { SingBoxCommander.groups.value[0].selected == "b" }

            SingBoxCommander.stop()
            assertFalse(SingBoxCommander.connected.value)
            assertEquals(TrafficStats(), SingBoxCommander.traffic.value)
            assertTrue(SingBoxCommander.groups.value.isEmpty())
            disconnect(service)
        }
    }

    @Test
    fun openTunAllowsOrExcludesPackages() {
        // The service is created without a start intent. apps() starts a core on it directly, so
        // only openTun's package rules are exercised.
        val service = Robolectric.buildService(SingBoxVpnService::class.java).create().get()
        fun apps(packages: String): List<List<String>> {
            Libbox.newService(config(""""address":"172.19.0.1/30"$packages"""), service).start()
            return ShadowVpnServiceBuilder.lastConfig.let { listOf(it.allowedApplications.orEmpty(), it.disallowedApplications.orEmpty()) }
        }
        shadowOf(app.packageManager).installPackage(PackageInfoBuilder.newBuilder().setPackageName("com.other").build())
        val own = app.packageName
        // Each result pairs allowed with disallowed packages. With neither list, only the app's
        // own package is disallowed. An exclude list adds to it, and an include list replaces
        // both, so the exclusion is dropped.
        assertEquals(listOf(emptyList(), listOf(own)), apps(""))
        assertEquals(listOf(emptyList(), listOf("com.other", own)), apps(""","exclude_package":["com.other"]"""))
        assertEquals(listOf(listOf(own), emptyList<String>()), apps(""","include_package":["$own"],"exclude_package":["com.other"]"""))
    }

    @Test
    fun systemInterfacesListsTheJvmsInterfaces() {
        val found = mutableMapOf<String, libbox.NetworkInterface>()
        val it = systemInterfaces()
        while (it.hasNext()) it.next().let { found[it.name] = it }
        assertEquals(java.net.NetworkInterface.getNetworkInterfaces().toList().map { it.name }.toSet(), found.keys)
        // Picks the single interface with flag bit 4 set and requires that, of bits 1 and 2, only
        // bit 1 is set.
        val lo = found.values.single { it.flags and 4 != 0 }
        assertEquals(1, lo.flags and 3)
        // Reads the same iterator repeatedly until hasNext is false.
        val addresses = generateSequence { lo.addresses.takeIf { it.hasNext() }?.next() }.toList()
        assertTrue("127.0.0.1/8" in addresses)
        // Addresses must carry no zone suffix.
        assertTrue(addresses.none { '%' in it })
    }
}
