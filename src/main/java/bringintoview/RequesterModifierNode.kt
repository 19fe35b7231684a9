package bringintoview

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.findNearestAncestor
import androidx.compose.ui.node.requireLayoutCoordinates

internal class RequesterModifierNode :
    Modifier.Node() {

    var requester: BringIntoViewRequesterImpl? = null

    override val shouldAutoInvalidate = false

    override fun onAttach() {
        val current = requester
        // Unregister first so the node is listed only once after attaching.
        if (current is BringIntoViewRequesterImpl) {
            current.requesters.remove(this)
        }
        if (current is BringIntoViewRequesterImpl) {
            current.requesters.add(this)
        }
    }

    override fun onDetach() {
        // Unregister on detach so later requests skip this node; nothing happens when no requester
        // is set.
        requester?.requesters?.remove(this)
    }

    /** Hands [childBounds] (in this node's coordinates) to the nearest responder above, else to the view. */
    suspend fun bringIntoView(childBounds: Rect) {
        val parent = findNearestAncestor(ResponderNode.TraverseKey) as ChildResponder? ?: DefaultChildResponder(this)
        parent.bringChildIntoView(requireLayoutCoordinates()) { childBounds }
    }
}
