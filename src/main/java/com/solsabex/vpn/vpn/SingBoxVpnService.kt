/*
 * Runs a sing-box tunnel as an Android VPN service. A start intent carries the JSON config, which
 * a separate thread with a 16 MB stack passes through one-time library setup, a command server and
 * a new box service, whose start calls back into openTun to build the TUN device. The native side
 * also calls the platform methods here to protect sockets, follow the default network, map uids to
 * packages and write logs. Each step writes the shared VpnState flows, so observers see Starting,
 * Running, Stopping or Stopped along with the last error. The box service, command server and TUN
 * descriptor are kept in fields so that stop, reload or destroy can close them.
 */
package com.solsabex.vpn.vpn

import notifications.NotificationHelper

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import android.system.Os
import android.util.Log

import foreground.ForegroundHelper

import com.solsabex.vpn.R
import com.solsabex.vpn.ui.MainActivity

import libbox.BoxService
import libbox.CommandServer
import libbox.CommandServerHandler
import libbox.InterfaceUpdateListener
import libbox.Libbox
import libbox.LocalDNSTransport
import libbox.NetworkInterfaceIterator
import libbox.PlatformInterface
import libbox.SetupOptions
import libbox.StringIterator
import libbox.SystemProxyStatus
import libbox.TunOptions
import libbox.WIFIState

/**
 * sing-box VpnService。
 *
 * 实现 `PlatformInterface`（事件回调，由 native 调用）+ `CommandServerHandler`
 * （命令回调）。启动顺序：建 CommandServer(serviceHandler=this) →
 * newService(配置).start()（start 内部调用 platformInterface.openTun）→ ready。
 */
class SingBoxVpnService : VpnService(), PlatformInterface, CommandServerHandler {

    /**
     * Assigned only after start() returns, so it stays null when startup throws partway through.
     */
    private var boxService: BoxService? = null
    private var commandServer: CommandServer? = null
    /**
     * The descriptor returned by establish() in openTun is kept here so it stays open and can be
     * closed later, because the native side receives only its int fd.
     */
    private var tunFd: ParcelFileDescriptor? = null

    private val connectivity: ConnectivityManager? by lazy { getSystemService(ConnectivityManager::class.java) }
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * A start intent with a null or blank config records a failure and returns START_NOT_STICKY
     * without starting. An unknown or missing action, as with a null intent, falls through to
     * START_STICKY and starts nothing.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            VpnState.ACTION_START -> {
                val config = intent.getStringExtra(VpnState.EXTRA_CONFIG)
                if (config.isNullOrBlank()) {
                    fail("配置为空")
                    return START_NOT_STICKY
                }
                startTunnel(config)
            }
            VpnState.ACTION_STOP -> {
                stopTunnel()
                return START_NOT_STICKY
            }
        }
        return START_STICKY
    }

    /**
     * Closes the same three objects as stopTunnel and forces the status to Stopped, but leaves the
     * fields set and does not touch the foreground notification.
     */
    override fun onDestroy() {
        runCatching { boxService?.close() }
        runCatching { commandServer?.close() }
        runCatching { tunFd?.close() }
        VpnState.status.value = VpnStatus.Stopped
        super.onDestroy()
    }

    // ---- 生命周期 ----

    private fun startTunnel(configJson: String) {
        // The service goes to the foreground on the calling thread before the worker thread
        // starts, because a service started with startForegroundService must promptly call
        // startForeground.
        VpnState.status.value = VpnStatus.Starting
        startForeground()
        // 在 16 MB 栈的独立线程中启动 sing-box
        Thread(null, {
            try {
                ensureLibboxSetup()

                // The command server, with this class as its handler, starts before the box
                // service and is attached to it through setService once the service is running.
                val server = CommandServer(this, 300).also { it.start() }
                commandServer = server

                // newService takes this class as its platform interface, and during start() the
                // native side calls openTun on this thread.
                val service = Libbox.newService(configJson, this)
                service.start()
                boxService = service
                server.setService(service)

                // lastError is cleared only here, on a successful start.
                VpnState.status.value = VpnStatus.Running
                VpnState.lastError.value = null
            } catch (t: Throwable) {
                Log.e(TAG, "start failed", t)
                // fail publishes Stopped together with the message, and stopTunnel then passes
                // through Stopping back to Stopped while lastError keeps the message.
                fail(t.message ?: "启动失败")
                stopTunnel()
            }
        }, "singbox-start", 16 * 1024 * 1024).start()
    }

    /**
     * Each close runs in its own runCatching, so one failure does not skip the rest. Setting the
     * fields to null means a later onDestroy or a repeated stop finds nothing left to close.
     */
    private fun stopTunnel() {
        VpnState.status.value = VpnStatus.Stopping
        runCatching { boxService?.close() }
        boxService = null
        runCatching { commandServer?.close() }
        commandServer = null
        runCatching { tunFd?.close() }
        tunFd = null
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
        VpnState.status.value = VpnStatus.Stopped
    }

    /**
     * Records the error and reports Stopped without releasing anything, so cleanup is left to the
     * caller.
     */
    private fun fail(msg: String) {
        VpnState.lastError.value = msg
        VpnState.status.value = VpnStatus.Stopped
    }

    /**
     * On Android O and above the channel is created before the notification is built. The
     * PendingIntent reopens MainActivity, and FLAG_IMMUTABLE satisfies the mutability flag
     * required from Android 12 on.
     */
    private fun startForeground() {
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.prepareChannel()
            nm.createNotificationChannel(NotificationHelper.buildChannel())
        }
        val piFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pi = PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java), piFlags)
        val n = NotificationHelper.newBuilder(this)
            .setContentTitle("Xboard VPN")
            .setContentText("已连接")
            .setSmallIcon(R.drawable.ic_vpn_key)
            .setContentIntent(pi)
            .setOngoing(true)
            .build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ForegroundHelper.startTypedForeground(this, n)
        } else {
            startForeground(NOTIF_ID, n)
        }
    }

    /**
     * Runs Libbox.setup once per process, with the files directory as both base and working path
     * and the cache directory as temp path.
     */
    private fun ensureLibboxSetup() {
        if (initialized) return
        val base = filesDir.absolutePath
        val opts = SetupOptions().apply {
            basePath = base
            workingPath = base
            tempPath = cacheDir.absolutePath
        }
        Libbox.setup(opts)
        initialized = true
    }

    companion object {
        private const val TAG = "SingBoxVpnService"
        private const val NOTIF_ID = 1

        /**
         * Lives in the companion object so it outlasts service instances within the process. It is
         * set only after setup returns, so a setup that throws is tried again on the next start.
         */
        private var initialized = false

    }

    // ---- PlatformInterface（native → 本 service）----

    override fun openTun(options: TunOptions): Int {
        // Builds the tunnel from the options the native side passes and returns the raw fd number,
        // or returns -1 after recording an error through fail.
        try {
            val builder = Builder()
                .setSession("Xboard VPN")
                .setMtu(options.mtu)

            // Each address is added inside its own runCatching, so a rejected address is skipped
            // while the others are still added. The IPv4 and IPv6 lists use the same loop.
            options.inet4Address.let { iter ->
                while (iter.hasNext()) { val p = iter.next(); runCatching { builder.addAddress(p.address(), p.prefix()) } }
            }
            options.inet6Address.let { iter ->
                while (iter.hasNext()) { val p = iter.next(); runCatching { builder.addAddress(p.address(), p.prefix()) } }
            }

            // With autoRoute set, the two zero-length routes send all IPv4 and IPv6 traffic into
            // the tunnel; without it, no route is added here.
            if (options.autoRoute) {
                runCatching { builder.addRoute("0.0.0.0", 0) }
                runCatching { builder.addRoute("::", 0) }
            }

            // dnsServerAddress 是 StringBox?，需通过 .value 取值
            runCatching {
                // A DNS server is added only when a non-blank address is present, so a null box, a
                // null value or a blank string leaves DNS unset.
                options.dnsServerAddress?.value?.takeIf { it.isNotBlank() }?.let { builder.addDnsServer(it) }
            }

            applyPackageRules(builder, options)

            builder.setBlocking(false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundHelper.configureBuilder(builder)
            }

            // establish() returns null when the app has not been prepared for VPN use or its
            // permission was revoked.
            val pfd = builder.establish()
            if (pfd == null) {
                fail("VpnService.establish() 返回 null，可能未获得 VPN 授权")
                return -1
            }
            tunFd = pfd
            return pfd.fd
        } catch (t: Throwable) {
            Log.e(TAG, "openTun failed", t)
            fail(t.message ?: "建立 TUN 失败")
            return -1
        }
    }

    /**
     * VpnService.Builder rejects disallowed applications once any allowed application has been
     * added, and each call is wrapped so a rejected package does not stop the loop. hasAllow
     * becomes true only after addAllowedApplication succeeds, so unknown packages do not count
     * toward it.
     */
    private fun applyPackageRules(builder: Builder, options: TunOptions) {
        runCatching {
            var hasAllow = false
            options.includePackage.let { iter ->
                while (iter.hasNext()) { runCatching { builder.addAllowedApplication(iter.next()); hasAllow = true } }
            }
            options.excludePackage.let { iter ->
                while (iter.hasNext()) runCatching { builder.addDisallowedApplication(iter.next()) }
            }
            // 未设置允许列表时，将本应用排除在 VPN 之外
            if (!hasAllow) runCatching { builder.addDisallowedApplication(packageName) }
        }
    }

    override fun autoDetectInterfaceControl(fd: Int) {
        // protect() lets the socket bypass the VPN, which keeps the native side's outbound
        // connections from looping back into the tunnel.
        runCatching { protect(fd) }
    }

    /**
     * Reports the default network's interface name and kernel index to the listener when the
     * network becomes available or its link properties change. On loss it reports an empty name
     * with index -1, and an index lookup that fails reports 0.
     */
    override fun startDefaultInterfaceMonitor(listener: InterfaceUpdateListener?) {
        if (listener == null) return
        val cm = connectivity ?: return
        val cb = object : ConnectivityManager.NetworkCallback() {
            private fun update(network: Network) {
                val link = cm.getLinkProperties(network) ?: return
                val name = link.interfaceName ?: return
                val index = runCatching { Os.if_nametoindex(name) }.getOrDefault(0).toInt()
                runCatching { listener.updateDefaultInterface(name, index, false, false) }
            }
            override fun onAvailable(network: Network) = update(network)
            override fun onLinkPropertiesChanged(network: Network, lp: LinkProperties) = update(network)
            override fun onLost(network: Network) {
                runCatching { listener.updateDefaultInterface("", -1, false, false) }
            }
        }
        // Stored so that closeDefaultInterfaceMonitor can unregister it.
        networkCallback = cb
        runCatching { cm.registerDefaultNetworkCallback(cb) }
        // 注册后立即上报一次当前默认网络。
        runCatching {
            cm.activeNetwork?.let { net ->
                val name = cm.getLinkProperties(net)?.interfaceName
                // A blank name is skipped here, while the callback skips only a null name.
                if (!name.isNullOrBlank()) {
                    val index = runCatching { Os.if_nametoindex(name) }.getOrDefault(0).toInt()
                    listener.updateDefaultInterface(name, index, false, false)
                }
            }
        }
    }

    /**
     * Ignores the listener argument, then unregisters and clears the single stored callback.
     */
    override fun closeDefaultInterfaceMonitor(listener: InterfaceUpdateListener?) {
        val cm = connectivity
        networkCallback?.let { cb -> runCatching { cm?.unregisterNetworkCallback(cb) } }
        networkCallback = null
    }

    override fun getInterfaces(): NetworkInterfaceIterator? = systemInterfaces()

    override fun usePlatformAutoDetectInterfaceControl(): Boolean = true

    override fun underNetworkExtension(): Boolean = false

    override fun includeAllNetworks(): Boolean = false

    override fun localDNSTransport(): LocalDNSTransport? = null

    override fun readWIFIState(): WIFIState? = null

    /**
     * Returns the first package that shares the uid, or an empty string when the uid is unknown or
     * the lookup throws.
     */
    override fun packageNameByUid(uid: Int): String {
        return runCatching {
            packageManager.getPackagesForUid(uid)?.firstOrNull() ?: ""
        }.getOrDefault("")
    }

    /**
     * A null name throws at the !! operator and, like an unknown package, yields -1.
     */
    override fun uidByPackageName(packageName: String?): Int {
        return runCatching {
            @Suppress("DEPRECATION")
            packageManager.getPackageUid(packageName!!, 0)
        }.getOrDefault(-1)
    }

    /**
     * Always returns -1, so no connection owner is ever resolved.
     */
    override fun findConnectionOwner(
        ipProtocol: Int,
        sourceAddress: String?,
        sourcePort: Int,
        destinationAddress: String?,
        destinationPort: Int,
    ): Int = -1

    override fun sendNotification(notification: libbox.Notification?) {}
    /**
     * Hands an empty iterator to the native side, so no system certificates are provided.
     */
    override fun systemCertificates(): StringIterator? = BoxStringIterator(emptyList())
    override fun useProcFS(): Boolean = false
    override fun getSystemProxyStatus(): SystemProxyStatus? = null
    override fun setSystemProxyEnabled(isEnabled: Boolean) {}
    override fun clearDNSCache() {}
    override fun writeLog(message: String?) { message?.let { Log.i("sing-box", it) } }

    // ---- CommandServerHandler ----

    override fun postServiceClose() {}
    /**
     * A reload request ends in Stopped with the service stopped, and nothing here starts the
     * tunnel again.
     */
    override fun serviceReload() {
        runCatching { boxService?.close() }
        stopTunnel()
    }
}
