/*
 * Runs testDelay for all nodes at once and waits for every result; when tags repeat, the last
 * result wins.
 */
package app.ui

import com.solsabex.vpn.vpn.NodeItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun MainViewModel.testAllNodes(nodes: List<NodeItem>): Map<String, Int> = coroutineScope {
    nodes.map { node -> async { testDelay(node) } }.awaitAll().toMap()
}
