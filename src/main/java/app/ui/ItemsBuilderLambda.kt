/*
 * Serves as either a lazy-list builder or a key function, chosen by kind: kind 0 adds one NodeRow
 * per row and returns Unit, and any other kind returns a group/tag key string for a row.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.ui.VpnScreens.NodeRow

class ItemsBuilderLambda(
    val value: Any,
    val kind: Int
) : (Any) -> Any {

    override fun invoke(arg: Any): Any {
        return when (kind) {
            0 -> {
                val scope = arg as LazyListScope
                val rows = value as List<NodeRowData>
                // Keys join subtitle and tag, so a null subtitle gives keys like null/a; Compose
                // needs each key to be unique within the list.
                scope.items(rows, key = { row -> "${row.subtitle}/${row.tag}" }) { item ->
                    NodeRow(
                        name = item.tag,
                        subtitle = item.subtitle,
                        delayMs = item.delayMs,
                        selected = item.selected,
                        onClick = item.onClick
                    )
                }
                Unit
            }
            else -> {
                val group = value as String
                "$group/${(arg as NodeRowData).tag}"
            }
        }
    }
}
