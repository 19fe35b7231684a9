package com.solsabex.vpn.vpn

/** 节点。 */
data class NodeItem(val tag: String, val type: String, val delayMs: Int)
