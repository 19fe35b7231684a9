/*
 * Checks how a scroll ContainerNode handles bring-into-view requests from the children it scrolls.
 * A request for a rectangle that is already visible returns at once. Nested requests from a child
 * below the fold are queued and all finish together once the scroll animation settles.
 */
package bringintoview

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.dp
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import scrollcontainer.ContainerNode

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BringIntoViewTest {
    // Puts a node made here into the modifier chain.
    private class Of<N : Modifier.Node>(val node: N) : ModifierNodeElement<N>() {
        override fun create() = node
        override fun update(node: N) {}
        override fun hashCode() = node.hashCode()
        override fun equals(other: Any?) = other is Of<*> && other.node === node
    }

    /**
     * A 50 dp box whose RequesterModifierNode is bound to impl, so impl's requests come from
     * inside the scrolled column.
     */
    private fun requester(impl: BringIntoViewRequesterImpl) =
        Modifier.size(50.dp).then(Of(RequesterModifierNode().apply { requester = impl }))

    @Test
    fun innerRequestQueuesAfterOuterAndVisibleChildReturnsAtOnce() {
        val scroll = ScrollState(0)
        val container = ContainerNode(Orientation.Vertical, scroll)
        val top = BringIntoViewRequesterImpl()
        val far = BringIntoViewRequesterImpl()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // The viewport is 100 dp tall and the column is 50 + 300 + 50 dp, so top starts
            // visible and far lies below it.
            Box(Modifier.size(100.dp).then(Of(container)).verticalScroll(scroll)) {
                Column {
                    Box(requester(top))
                    Spacer(Modifier.height(300.dp))
                    Box(requester(far))
                }
            }
        }
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        // Unconfined runs each launch on this thread up to its first suspension, so a request that
        // needs no scrolling is already complete when launch returns.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        fun bring(impl: BringIntoViewRequesterImpl, top: Float, bottom: Float) =
            scope.launch { impl.bringIntoView(Rect(0f, top, 50f, bottom)) }

        assertTrue(bring(top, 0f, 10f).isCompleted)

        val outer = bring(far, 0f, 50f)
        val inner = bring(far, 10f, 20f)
        val whole = bring(far, -10f, 60f)
        // Each request lies inside the ones before it: the holder goes first, the inner one after its holder.
        assertEquals(listOf(70f, 50f, 10f), container.requestQueue.requests.map { it.currentBounds()!!.height })
        assertTrue(container.isAnimationRunning && !outer.isCompleted)

        // One second of looper time runs the animation to its end. Because far is the last child,
        // the scroll ends at maxValue.
        looper.idleFor(Duration.ofSeconds(1))
        assertTrue(outer.isCompleted && inner.isCompleted && whole.isCompleted)
        assertEquals(scroll.maxValue, scroll.value)
        assertTrue(container.requestQueue.requests.isEmpty() && !container.isAnimationRunning)
    }
}
