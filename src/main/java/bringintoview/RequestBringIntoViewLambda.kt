/*
 * Asks the nearest ancestor responder, found by ResponderNode.TraverseKey, to bring this node's
 * rect into view, falling back to DefaultChildResponder when there is none.
 */
package bringintoview

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.findNearestAncestor
import androidx.compose.ui.node.requireLayoutCoordinates
import kotlinx.coroutines.CoroutineScope

internal class RequestBringIntoViewLambda(
    private val requester: ResponderNode,
    private val bounds: () -> Rect?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val node: Modifier.Node = requester
        // The node and its node reference must both be attached before layout coordinates can be
        // required; otherwise the call returns without doing anything.
        if (node.isAttached) {
            val parent: ChildResponder? = if (!node.node.isAttached) {
                null
            } else {
                node.findNearestAncestor(ResponderNode.TraverseKey) as ChildResponder?
                    ?: DefaultChildResponder(node)
            }
            if (parent != null) {
                val coordinates = node.requireLayoutCoordinates()
                parent.bringChildIntoView(coordinates, bounds)
            }
        }
    }
}
