/*
 * Stores a chosen proxy mode in the view model state. When the mode really changed while the VPN
 * is Running, it stops the VPN and relaunches it after DelayedRefreshJob's pause.
 */
package app.ui

import androidx.compose.runtime.State
import com.solsabex.vpn.ui.MainActivity
import com.solsabex.vpn.vpn.VpnController
import com.solsabex.vpn.vpn.VpnStatus
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class UiStateCallback(
    private val activity: MainActivity,
    private val uiState: State<UiState>,
    private val status: State<VpnStatus>
) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        val mode = value as ProxyMode
        // changed uses the Compose snapshot while the write checks the flow, so picking the
        // current mode again neither writes nor restarts.
        val changed = uiState.value.proxyMode != mode
        val stateFlow = MainActivity.viewModelOf(activity).state
        if (stateFlow.value.proxyMode != mode) {
            stateFlow.value = stateFlow.value.copy(proxyMode = mode)
        }
        if (changed && status.value == VpnStatus.Running) {
            VpnController.stop(activity)
            activity.lifecycleScope.launch {
                DelayedRefreshJob(activity).run()
            }
        }
        return Unit
    }
}
