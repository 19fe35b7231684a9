/*
 * Starts the VPN by refreshing the subscription config, marking status Starting, localizing rule
 * sets on the IO dispatcher and handing the result to VpnController. Any failure resets status to
 * Stopped.
 */
package app.ui

import com.solsabex.vpn.ui.MainActivity
import com.solsabex.vpn.vpn.VpnController
import com.solsabex.vpn.vpn.VpnState
import com.solsabex.vpn.vpn.VpnStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartVpnJob(private val activity: MainActivity) {

    suspend fun run() {
        try {
            val vm = MainActivity.viewModelOf(activity)
            val cfg = vm.refreshSubscription()
                ?: run {
                    VpnState.lastError.value = "订阅配置为空，请先刷新订阅"
                    return
                }
            VpnState.status.value = VpnStatus.Starting
            val localized = withContext(Dispatchers.IO) {
                LocalizeRulesJob(activity, cfg).run()
            }
            VpnController.start(activity, localized)
        } catch (e: CancellationException) {
            VpnState.status.value = VpnStatus.Stopped
            throw e
        } catch (t: Throwable) {
            VpnState.status.value = VpnStatus.Stopped
            VpnState.lastError.value = t.message ?: "启动失败"
        }
    }
}
