/*
 * Holds the attached RequesterModifierNodes and hands a rect to each in turn, waiting for each
 * suspend call to finish before the next.
 */
package bringintoview

import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.geometry.Rect

internal class BringIntoViewRequesterImpl {

    val requesters = mutableVectorOf<RequesterModifierNode>()

    suspend fun bringIntoView(childBounds: Rect) {
        requesters.forEach { it.bringIntoView(childBounds) }
    }
}
