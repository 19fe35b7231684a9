/*
 * Immutable record of one connection's target, outbound, rule, traffic counters and direct flag.
 */
package com.solsabex.vpn.vpn

data class LiveConnection(
    val id: String,
    val target: String,
    val network: String,
    val outbound: String,
    val rule: String,
    val upload: Long,
    val download: Long,
    val direct: Boolean,
)
