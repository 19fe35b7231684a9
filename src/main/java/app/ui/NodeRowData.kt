/*
 * Holds one node row's display values and optional click handler.
 */
package app.ui

data class NodeRowData(
    val tag: String,
    val delayMs: Int,
    val subtitle: String?,
    val selected: Boolean,
    val onClick: (() -> Unit)?,
)
