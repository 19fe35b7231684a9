/*
 * Lifecycle states that SingBoxVpnService publishes through VpnState.status.
 */
package com.solsabex.vpn.vpn

enum class VpnStatus { Stopped, Starting, Running, Stopping }
