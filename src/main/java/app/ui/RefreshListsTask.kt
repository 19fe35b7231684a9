/*
 * Resets the session: writes StartupDelayBlock to the DataStore, drops the cached config JSON,
 * re-reads both stored domain lists and pushes them to the view model, then replaces the UI state.
 */
package app.ui

import androidx.datastore.preferences.core.edit
import app.data.StartupDelayBlock
import app.data.dataStore
import kotlinx.coroutines.flow.first

class RefreshListsTask(private val viewModel: MainViewModel) {
    suspend fun run() {
        val prefs = viewModel.prefs; prefs.context.dataStore.edit(StartupDelayBlock())
        viewModel.configJson = null
        val proxyDomains = prefs.proxyDomains.first(); val directDomains = prefs.directDomains.first()
        viewModel.updateExtraDomains(proxyDomains, directDomains, false)
        // Fresh state that keeps only the panel address and the domain lists
        viewModel.state.value = UiState(panelUrl = viewModel.state.value.panelUrl, proxyDomains = proxyDomains, directDomains = directDomains)
    }
}
