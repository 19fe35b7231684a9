package app.ui;

import B1.c_2;
import z1.d_2;

public final class SubscriptionContinuation extends c_2 {
    public String token;
    public Object result;
    public int continuationLabel;
    public final MainViewModel viewModel;
    public SubscriptionContinuation(MainViewModel $receiver, d_2 $completion) {
        super($completion);
        this.viewModel = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Re-enters applyDefaultSelection with this continuation, passing null as its first
        // argument.
        this.continuationLabel |= Integer.MIN_VALUE;
        return this.viewModel.applyDefaultSelection(null, this);
    }
}
