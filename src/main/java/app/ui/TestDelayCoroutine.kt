/*
 * Produces a tag and delay pair for one node by running LatencyProbe on the IO dispatcher with the
 * node's serverMap entry.
 */
package app.ui

import com.solsabex.vpn.vpn.NodeItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.testDelay(node: NodeItem): Pair<String, Int> {
    // A node without a serverMap entry returns -1 and is not probed.
    val entry = serverMap[node.tag] ?: return node.tag to -1
    @Suppress("UNCHECKED_CAST") val delay = withContext(Dispatchers.IO, LatencyProbe(entry.first, entry.second, 3000, null) as suspend CoroutineScope.() -> Int)
    return node.tag to delay
}
