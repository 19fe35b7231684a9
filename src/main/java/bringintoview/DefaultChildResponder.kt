package bringintoview

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.requireView

/** Used when no responder is above [node]: asks the Android view that holds it to show the child's rectangle. */
internal class DefaultChildResponder(private val node: Modifier.Node) : ChildResponder {
    override suspend fun bringChildIntoView(coordinates: LayoutCoordinates, bounds: () -> Rect?) {
        val rect = bounds() ?: return
        node.requireView().requestRectangleOnScreen(rect.translate(coordinates.positionInRoot()).toAndroidRect(), false)
    }
}
