/*
 * Measures delays for the given nodes on the IO dispatcher, then writes them into the node list
 * held in state.
 */
package app.ui

import com.solsabex.vpn.vpn.NodeItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.refreshAllNodes(nodes: List<NodeItem>) {
    val delayMap = withContext(Dispatchers.IO) { testAllNodes(nodes) }
    // A node with no map entry keeps its old delay, while a probed node without a server entry
    // gets -1.
    state.value = state.value.copy(nodes = state.value.nodes.map { node ->
        node.copy(delayMs = delayMap[node.tag] ?: node.delayMs)
    })
}
