package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class RefreshContinuation extends ContinuationImpl {
    public int continuationLabel;
    public Object result;
    public int refreshState;
    public MainViewModel viewModel;
    public final MainViewModel owner;
    public RefreshContinuation(MainViewModel $receiver, Continuation $completion) {
        super($completion);
        this.owner = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks this call as a resume, so refreshSubscription continues from
        // the saved label.
        this.continuationLabel |= Integer.MIN_VALUE;
        return this.owner.refreshSubscription(this);
    }
}
