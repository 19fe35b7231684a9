/*
 * Builds collectAsState from two parts. FlowStateProducer copies each value the flow emits into
 * the produce-state scope. ProduceStateEffect makes that scope from the remembered MutableState
 * and the effect's CoroutineScope, then runs the producer. Collection lasts until the effect's
 * coroutine is cancelled, and awaitDispose runs its callback on that cancellation.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/** collectAsState's producer as MainScreenContent remembers it: the flow's values go into the state. */
class FlowStateProducer(
    private val context: CoroutineContext,
    private val flow: Flow<Any?>
) : suspend (ProduceStateScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<Any?>) {
        // With the empty context the flow is collected directly; any other context wraps the
        // collection in withContext.
        if (context == EmptyCoroutineContext) flow.collect { scope.value = it }
        else withContext(context) { flow.collect { scope.value = it } }
    }
}

/** produceState's effect: runs the producer over the remembered state, in the effect's scope. */
class ProduceStateEffect(
    private val producer: suspend (ProduceStateScope<Any?>) -> Unit,
    private val state: MutableState<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        producer(object : ProduceStateScope<Any?>, MutableState<Any?> by state, CoroutineScope by scope {
            override suspend fun awaitDispose(onDispose: () -> Unit): Nothing =
                try { awaitCancellation() } finally { onDispose() }
        })
    }
}
