/*
 * Shows the header for one group of live connections, passing the group's connection count and a
 * collapsed flag that is the inverse of expanded.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.solsabex.vpn.vpn.LiveConnection
import app.ui.VpnScreens.GroupHeader

@Composable
internal fun ConnectionGroupItem(
    title: String,
    connections: List<LiveConnection>,
    expanded: Boolean,
    groupStates: SnapshotStateMap<String, Boolean>
) {
    val count = connections.size
    val collapsed = !expanded
    // Keyed on title and expanded so that, after a toggle, the handler never writes a stale value
    // back into groupStates.
    val toggle = remember(title, expanded) { { groupStates[title] = !expanded } }
    GroupHeader(title, count, collapsed, toggle)
}
