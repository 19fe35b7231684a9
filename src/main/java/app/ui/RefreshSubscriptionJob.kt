/*
 * Reads the saved subscription, email, panel URL and domain lists from prefs and copies them into
 * the view model state. Only when a subscription is saved does it go on to refresh it and possibly
 * flag an auto-connect.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class RefreshSubscriptionJob(private val viewModel: MainViewModel) {
    suspend fun run() {
        val savedSub = viewModel.prefs.subscription.first()
        val savedEmail = viewModel.prefs.email.first()
        val savedUrl = viewModel.prefs.panelUrl.first() ?: "https://panel.example"
        val proxyList = viewModel.prefs.proxyDomains.first()
        val directList = viewModel.prefs.directDomains.first()
        viewModel.updateExtraDomains(proxyList, directList, false)
        val state = viewModel.state
        state.value = state.value.copy(
            loggedIn = !(savedSub.isNullOrBlank()),
            email = savedEmail ?: "",
            panelUrl = savedUrl,
            proxyDomains = proxyList,
            directDomains = directList
        )
        if (savedSub.isNullOrBlank()) return
        viewModel.refreshSubscription()
        // refreshSubscription is awaited above, but SubscribeRefreshTask runs in its own
        // coroutine, so this method goes on without waiting for it.
        viewModel.viewModelScope.launch { SubscribeRefreshTask(viewModel).run() }
        // This only sets pendingAutoConnect; AutoConnectEffect consumes it and requests VPN permission.
        if (viewModel.prefs.autoConnect.first()) {
            state.value = state.value.copy(pendingAutoConnect = true)
        }
    }
}
