package bringintoview

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.TraversableNode
import kotlinx.coroutines.coroutineScope
import scrollcontainer.ContainerNode

/**
 * The responder a scroll container carries, found by [TraverseKey] from the nodes below it: it has
 * [containerNode] bring the child into view, then asks the responder above to show the same area.
 */
internal class ResponderNode(val containerNode: ContainerNode) : Modifier.Node(), TraversableNode, ChildResponder {

    override val traverseKey: Any = TraverseKey

    override suspend fun bringChildIntoView(coordinates: LayoutCoordinates, bounds: () -> Rect?) {
        coroutineScope {
            BringIntoViewLambda(this@ResponderNode, coordinates, bounds).invoke(this)
            RequestBringIntoViewLambda(this@ResponderNode, ChildRectProvider(this@ResponderNode, coordinates, bounds))
                .invoke(this)
        }
    }

    companion object TraverseKey
}
