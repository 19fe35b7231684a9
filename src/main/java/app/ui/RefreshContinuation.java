package app.ui;

import B1.c_2;
import z1.d_2;

public final class RefreshContinuation extends c_2 {
    public int continuationLabel;
    public Object result;
    public int refreshState;
    public MainViewModel viewModel;
    public final MainViewModel owner;
    public RefreshContinuation(MainViewModel $receiver, d_2 $completion) {
        super($completion);
        this.owner = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks this call as a resume, so refreshSubscriptionInternal continues from
        // the saved label.
        this.continuationLabel |= Integer.MIN_VALUE;
        return this.owner.refreshSubscriptionInternal(this);
    }
}
