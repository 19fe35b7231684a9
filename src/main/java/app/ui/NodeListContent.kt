/*
 * Serves as one callback type with two roles chosen by kind. For kinds 0 to 3 it is a text
 * callback: the string is checked with the source predicate, and the action runs only when that
 * returns true. For any other kind it builds the content of a lazy list: source holds groups
 * paired with their rows, action holds a per-group collapsed map, and each group yields a
 * clickable header followed by its rows unless it is collapsed.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.VpnScreens.NodeRow

class NodeListContent(
    val source: Any,
    val kind: Int, // 0-3: run action when source accepts the text; otherwise build the grouped node list
    val action: Any
) : (Any) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val text = value as String
                // All four text kinds behave the same way, and a false predicate result does
                // nothing.
                if ((source as (String) -> Boolean)(text)) {
                    (action as () -> Unit)()
                }
            }
            1 -> {
                val text = value as String
                if ((source as (String) -> Boolean)(text)) {
                    (action as () -> Unit)()
                }
            }
            2 -> {
                val text = value as String
                if ((source as (String) -> Boolean)(text)) {
                    (action as () -> Unit)()
                }
            }
            3 -> {
                val text = value as String
                if ((source as (String) -> Boolean)(text)) {
                    (action as () -> Unit)()
                }
            }
            else -> {
                val scope = value as LazyListScope
                val grouped = source as List<Pair<String, List<NodeRowData>>>
                // A group with no entry in this map counts as expanded, because only an explicit
                // true collapses it.
                val collapsedStates = action as SnapshotStateMap<String, Boolean>

                grouped.forEach { (group, nodeList) ->
                    val collapsed = collapsedStates[group] == true
                    // Header keys carry a header_ prefix, so group HK gets header_HK and stays
                    // apart from its rows' keys such as HK/a.
                    scope.item(key = "header_$group") {
                        // A click flips the group's map entry, treating a missing entry as false;
                        // because the map is snapshot state, the list rebuilds with the group's
                        // rows hidden or shown.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { collapsedStates[group] = !(collapsedStates[group] ?: false) }
                                .padding(horizontal = 16.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(group, modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                            // This is the group's full row count, and it shows even while the
                            // group is collapsed.
                            Text("${nodeList.size}", fontWeight = FontWeight.SemiBold)
                            // A down arrow marks a collapsed group and an up arrow an expanded
                            // one.
                            Icon(
                                imageVector = if (collapsed) Icons.Default.KeyboardArrowDown else Icons.Default.KeyboardArrowUp,
                                contentDescription = if (collapsed) "展开" else "收起"
                            )
                        }
                    }
                    if (!collapsed) {
                        // Row keys join group and tag, so the same tag under two groups does not
                        // clash, as in HK/a and JP/a.
                        scope.items(nodeList, key = { "${group}/${it.tag}" }) { node ->
                            NodeRow(
                                name = node.tag,
                                delayMs = node.delayMs,
                                selected = node.selected,
                                onClick = node.onClick,
                                subtitle = node.subtitle
                            )
                        }
                    }
                }
            }
        }
    }
}
