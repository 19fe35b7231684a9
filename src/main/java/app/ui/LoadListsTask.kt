/*
 * Writes the given proxy and direct domain lists into the preferences DataStore as two separate
 * edits, proxy list first, so each commits on its own.
 */
package app.ui

import androidx.datastore.preferences.core.edit
import app.data.FetchFirstListBlock
import app.data.FetchSecondListBlock
import app.data.dataStore

class LoadListsTask(private val viewModel: MainViewModel, private val proxyDomains: List<*>, private val directDomains: List<*>) {
    suspend fun run() { val prefs = viewModel.prefs; prefs.context.dataStore.edit(FetchFirstListBlock(proxyDomains)); prefs.context.dataStore.edit(FetchSecondListBlock(directDomains)) }
}
