/*
 * Reads and writes app preferences, all in the single Context.dataStore. Each property maps the
 * shared data flow to one key, so collectors see new values after any edit. Callers take a current
 * value with first().
 */
package core

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.data.PrefKeys
import app.data.dataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** 偏好仓库：读取用 Flow（调用方取 first()），全部落在同一个 Context.dataStore。 */
class AppServices(val context: Context) {
    private val data = context.dataStore.data

    /** 保存的订阅地址。 */
    val subscription: Flow<String?> = data.map { it[PrefKeys.SUBSCRIBE_URL] }
    val email: Flow<String?> = data.map { it[PrefKeys.EMAIL] }
    val panelUrl: Flow<String?> = data.map { it[PrefKeys.PANEL_URL] }
    val authData: Flow<String?> = data.map { it[PrefKeys.AUTH_DATA] }
    /**
     * Domain lists are stored as one newline-separated string. For example, "a.org\n\nb.org" reads
     * as [a.org, b.org].
     */
    val proxyDomains: Flow<List<String>> = data.map { lines(it[PrefKeys.PROXY_DOMAINS]) }
    val directDomains: Flow<List<String>> = data.map { lines(it[PrefKeys.DIRECT_DOMAINS]) }
    /**
     * An unset flag reads as false.
     */
    val autoConnect: Flow<Boolean> = data.map { it[PrefKeys.AUTO_CONNECT] ?: false }
    /** 用户上次选的节点 tag。 */
    val selectedNode: Flow<String?> = data.map { it[PrefKeys.SELECTED_NODE] }

    suspend fun saveSelection(group: String, tag: String) {
        context.dataStore.edit { it[PrefKeys.SELECTED_NODE] = tag }
    }

    /**
     * A null string gives an empty list, and blank lines are skipped.
     */
    private fun lines(s: String?): List<String> = s?.split('\n')?.filter { it.isNotEmpty() } ?: emptyList()
}
