/*
 * Snapshots the device's network interfaces from the JVM and converts each into a libbox
 * NetworkInterface behind an iterator. Each entry gets name, index, MTU, CIDR addresses and a bit
 * mask built from the FLAG constants; a failing field falls back to a default instead of dropping
 * the interface.
 */
package com.solsabex.vpn.vpn

import libbox.NetworkInterface
import libbox.NetworkInterfaceIterator

/**
 * Each property owns a distinct bit, so the values OR together into one mask without overlap.
 */
private const val FLAG_UP = 1
private const val FLAG_BROADCAST = 2
private const val FLAG_LOOPBACK = 4
private const val FLAG_POINT_TO_POINT = 8
private const val FLAG_MULTICAST = 16

fun systemInterfaces(): NetworkInterfaceIterator {
    val list = ArrayList<NetworkInterface>()
    // Failures stop enumeration; interfaces collected so far are still returned.
    collectSystemInterfaces(list)
    return BoxNetworkInterfaceIterator(list)
}

private fun collectSystemInterfaces(list: ArrayList<NetworkInterface>): Result<Unit> = runCatching {
    val interfaces = java.net.NetworkInterface.getNetworkInterfaces()
    while (interfaces.hasMoreElements()) {
        val jvm = interfaces.nextElement()
        list.add(
            NetworkInterface().apply {
                name = jvm.name
                // Index and MTU become -1 and 1500 when the JVM getter throws.
                index = runCatching { jvm.index }.getOrElse { -1 }
                mtu = runCatching { jvm.mtu }.getOrElse { 1500 }
                // The IPv6 scope suffix is cut before the prefix is added, so fe80::1%wlan0 with
                // prefix 64 becomes fe80::1/64; null addresses are skipped.
                addresses = BoxStringIterator(
                    jvm.interfaceAddresses.mapNotNull { address ->
                        address.address?.hostAddress?.substringBefore('%')
                            ?.let { "$it/${address.networkPrefixLength.toInt()}" }
                    },
                )
                var flags = 0
                // Each flag test is guarded on its own, so one failing query leaves the other bits
                // intact.
                runCatching { if (jvm.isUp) flags = flags or FLAG_UP }
                runCatching { if (jvm.isLoopback) flags = flags or FLAG_LOOPBACK }
                runCatching { if (jvm.isPointToPoint) flags = flags or FLAG_POINT_TO_POINT }
                runCatching { if (jvm.supportsMulticast()) flags = flags or FLAG_MULTICAST }
                runCatching { if (jvm.interfaceAddresses.any { it.broadcast != null }) flags = flags or FLAG_BROADCAST }
                setFlags(flags)
            },
        )
    }
}
