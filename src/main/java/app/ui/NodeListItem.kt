/*
 * Shows one node under a title made from the nodeFlag result and the name, joined by a space and
 * then trimmed.
 */
package app.ui

import androidx.compose.runtime.Composable
import com.solsabex.vpn.vpn.nodeFlag

@Composable
internal fun NodeListItem(node: NodeItemState) {
    val title = (nodeFlag(node.name) + " " + node.name).trim()
    NodeItem(title, node.subtitle, node.badge, node.selected, node.onSelect)
}
