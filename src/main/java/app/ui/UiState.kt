/*
 * Holds the whole screen state as one immutable value that callers replace through copy, as
 * refreshAllNodes does; the defaults describe a logged-out start with no nodes and Smart proxy
 * mode.
 */
package app.ui

import com.solsabex.vpn.vpn.NodeItem

data class UiState(
    @JvmField val loggedIn: Boolean = false,
    val email: String = "",
    val panelUrl: String = "https://panel.example",
    val loading: Boolean = false,
    val message: String? = null,
    val configReady: Boolean = false,
    val nodes: List<NodeItem> = emptyList(),
    val usedBytes: Long = 0L,
    val totalBytes: Long = 0L,
    val expiredAt: Long? = null,
    val hasAccountInfo: Boolean = false,
    val proxyMode: ProxyMode = ProxyMode.Smart,
    val proxyDomains: List<String> = emptyList(),
    val directDomains: List<String> = emptyList(),
    @JvmField val pendingAutoConnect: Boolean = false,
)
