package bringintoview

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.requireLayoutCoordinates

/** The child's bounds in the coordinates of [requester] (its container); null once the child is gone or detached. */
internal class ChildRectProvider(
    private val requester: ResponderNode,
    private val coordinates: LayoutCoordinates,
    private val bounds: () -> Rect?
) : () -> Rect? {
    override fun invoke(): Rect? {
        if (!requester.isAttached || !coordinates.isAttached) return null
        val rect = bounds() ?: return null
        return Rect(requester.requireLayoutCoordinates().localPositionOf(coordinates, rect.topLeft), rect.size)
    }
}
