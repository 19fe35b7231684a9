package scrollcontainer

import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.CancellableContinuation

/** A queued bring-into-view call: the child's bounds as they are now, and the caller to resume. */
internal class BringRequest(val currentBounds: () -> Rect?, val continuation: CancellableContinuation<Unit>)

/** The container's pending requests, in the order BringIntoViewLambda puts them. */
internal class RequestQueue {
    val requests = mutableListOf<BringRequest>()
}
