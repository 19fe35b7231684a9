/*
 * Walks a fixed interface list once, front to back, for libbox; reading past the end throws.
 */
package com.solsabex.vpn.vpn

import libbox.NetworkInterface
import libbox.NetworkInterfaceIterator

class BoxNetworkInterfaceIterator(private val items: List<NetworkInterface>) : NetworkInterfaceIterator {
    private var i = 0
    override fun hasNext() = i < items.size
    override fun next() = items[i++]
}
