package scrollcontainer

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutAwareModifierNode
import androidx.compose.ui.unit.IntSize
import bringintoview.ResponderNode
import kotlin.coroutines.resume
import kotlinx.coroutines.launch

/**
 * A scroll container's node (placed before the scroll modifier, so it measures the viewport): it carries
 * the ResponderNode that queues requests here, and scrolls [state] until each queued child is as visible
 * as it can be.
 */
internal class ContainerNode(
    private val orientation: Orientation,
    private val state: ScrollableState
) : DelegatingNode(), LayoutAwareModifierNode {

    var viewportSize = IntSize.Zero
        private set

    val requestQueue = RequestQueue()

    var isAnimationRunning = false
        private set

    init {
        delegate(ResponderNode(this))
    }

    override fun onRemeasured(size: IntSize) {
        viewportSize = size
    }

    fun isMaxVisible(bounds: Rect, size: IntSize) = distanceTo(bounds, size) == 0f

    /** Once a frame: resumes the requests now in view (or gone), then scrolls toward the head one. */
    fun launchAnimation() {
        isAnimationRunning = true
        coroutineScope.launch {
            try {
                val requests = requestQueue.requests
                while (requests.isNotEmpty()) {
                    withFrameNanos { }
                    for (i in requests.size - 1 downTo 0) {
                        val bounds = requests[i].currentBounds()
                        if (bounds == null || isMaxVisible(bounds, viewportSize)) {
                            requests.removeAt(i).continuation.resume(Unit)
                        }
                    }
                    val head = requests.firstOrNull() ?: break
                    val bounds = head.currentBounds() ?: continue
                    // A head the container can scroll no closer is as visible as it gets.
                    if (state.scrollBy(distanceTo(bounds, viewportSize)) == 0f) {
                        requests.remove(head)
                        head.continuation.resume(Unit)
                    }
                }
            } finally {
                isAnimationRunning = false
            }
        }
    }

    // The scroll along the orientation that shows the bounds whole, or has them fill a viewport they exceed.
    private fun distanceTo(bounds: Rect, size: IntSize) =
        if (orientation == Orientation.Vertical) distance(bounds.top, bounds.bottom, size.height.toFloat())
        else distance(bounds.left, bounds.right, size.width.toFloat())

    private fun distance(leading: Float, trailing: Float, size: Float) = when {
        (leading < 0f) == (trailing > size) -> 0f
        leading < 0f -> maxOf(leading, trailing - size)
        else -> minOf(leading, trailing - size)
    }
}
