/*
 * Suspends a child's bring-into-view call until its continuation is resumed or cancelled. The
 * child's rect is read through ChildRectProvider, and a BringRequest pairing that provider with
 * the continuation is queued in container.requestQueue. If the container's animation is idle, it
 * is started. Cancelling the call removes its request from the queue.
 */
package bringintoview

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import scrollcontainer.BringRequest

internal class BringIntoViewLambda(
    private val requester: ResponderNode,
    private val coordinates: LayoutCoordinates,
    private val bounds: () -> Rect?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val container = requester.containerNode
        val localRect = ChildRectProvider(requester, coordinates, bounds)
        val initialBounds = localRect.invoke()
        // Nothing to do when the child is absent or already fully visible.
        if (initialBounds == null || container.isMaxVisible(initialBounds, container.viewportSize)) return
        suspendCancellableCoroutine<Unit> { continuation ->
            val request = BringRequest(localRect, continuation)
            val queue = container.requestQueue
            // Bounds are read again inside the suspension; if the child has gone, the call resumes
            // at once without queuing.
            val currentBounds = localRect.invoke()
            if (currentBounds == null) {
                continuation.resume(Unit)
            } else {
                // This is registered before insertion, so a cancelled caller's request is always
                // taken back out of the queue.
                continuation.invokeOnCancellation { queue.requests.remove(request) }
                val requests = queue.requests
                // Insert after the newest request whose bounds contain the new ones, else at the front.
                run enqueue@{
                    // Walks from the newest request back to the oldest. A request whose rect
                    // contains the new one gets the new request right after it. If neither rect
                    // contains the other, that request and every newer one are cancelled. Example:
                    // with the queue [A(0,0,100,100)], a new rect (10,10,20,20) lies inside A and
                    // is added at index 1.
                    for (i in requests.size - 1 downTo 0) {
                        val requestBounds = requests[i].currentBounds.invoke()
                        if (requestBounds != null) {
                            val intersection = currentBounds.intersect(requestBounds)
                            if (intersection == currentBounds) {
                                requests.add(i + 1, request)
                                return@enqueue
                            }
                            if (intersection != requestBounds) {
                                val cause = CancellationException(
                                    "bringIntoView call interrupted by a newer, non-overlapping call"
                                )
                                for (j in requests.size - 1 downTo i) {
                                    requests[j].continuation.cancel(cause)
                                }
                            }
                        }
                    }
                    requests.add(0, request)
                }
                if (!container.isAnimationRunning) {
                    container.launchAnimation()
                }
            }
        }
    }
}
