/*
 * Feeds a string list to libbox one item at a time; len always reports the full size.
 */
package com.solsabex.vpn.vpn

import libbox.StringIterator

class BoxStringIterator(private val values: List<String>) : StringIterator {
    private var i = 0
    override fun len() = values.size
    override fun hasNext() = i < values.size
    override fun next() = values[i++]
}
