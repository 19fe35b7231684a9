package app.ui

import androidx.datastore.preferences.core.edit
import app.data.StartupDelayBlock
import app.data.dataStore
import kotlinx.coroutines.flow.first

class RefreshListsTask(private val viewModel: MainViewModel) {
    suspend fun run() {
        val p = viewModel.prefs; p.context.dataStore.edit(StartupDelayBlock())
        viewModel.configJson = null
        // The domain lists are read from prefs before the reset so the fresh state below keeps the
        // stored values.
        val d1 = p.proxyDomains.first(); val d2 = p.directDomains.first()
        viewModel.updateExtraDomains(d1, d2, false)
        // Fresh state that keeps only the panel address and the domain lists
        viewModel.state.value = UiState(panelUrl = viewModel.state.value.panelUrl, proxyDomains = d1, directDomains = d2)
    }
}
