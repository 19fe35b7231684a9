/*
 * Immutable record of a node group: tag, type, current selection and items.
 */
package com.solsabex.vpn.vpn

data class NodeGroup(
    val tag: String,
    val type: String,
    val selected: String,
    val selectable: Boolean,
    val items: List<NodeItem>,
)
