/*
 * Holds the state of MainViewModel.applyDefaultSelection between suspensions. On resume it saves
 * the result, sets the label's sign bit and re-enters that method with null as the first argument
 * and this object as the continuation.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class SubscriptionContinuation extends ContinuationImpl {
    public String token;
    public Object result;
    public int continuationLabel;
    public final MainViewModel viewModel;
    public SubscriptionContinuation(MainViewModel $receiver, Continuation $completion) {
        super($completion);
        this.viewModel = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.continuationLabel |= Integer.MIN_VALUE;
        return this.viewModel.applyDefaultSelection(null, this);
    }
}
