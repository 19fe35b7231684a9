/*
 * Re-fetches subscription figures with the stored auth data and copies used bytes, total bytes and
 * expiry into the UI state.
 */
package app.ui

import com.solsabex.vpn.net.Network
import kotlinx.coroutines.flow.first

class SubscribeRefreshTask(private val viewModel: MainViewModel) {
    suspend fun run() {
        try {
            val baseUrl = viewModel.prefs.panelUrl.first() ?: "https://panel.example"
            // Missing auth data or response data returns with state unchanged; any thrown error is
            // swallowed the same way.
            val authData = viewModel.prefs.authData.first() ?: return
            val data = Network.api(baseUrl).getSubscribe(authData).data ?: return
            val cur = viewModel.state.value
            viewModel.state.value =
                cur.copy(usedBytes = (data.u ?: 0L) + (data.d ?: 0L), totalBytes = data.transferEnable ?: 0L, expiredAt = data.expiredAt, hasAccountInfo = true)
        } catch (_: Throwable) {}
    }
}
