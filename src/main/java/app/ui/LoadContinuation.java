/*
 * Holds the state of MainViewModel.autoSwitchNode between suspensions, keeping its locals in
 * public fields. On resume it stores the raw result, sets the label's sign bit and calls
 * autoSwitchNode again with this object.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LoadContinuation extends ContinuationImpl {
    public Object result;
    public String password;
    public int resultLabel;
    public Object rawResult;
    public String username;
    public MainViewModel viewModel;
    public int continuationLabel;
    public final MainViewModel owner;
    public LoadContinuation(MainViewModel $receiver, Continuation $completion) {
        super($completion);
        this.owner = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.rawResult = $result;
        this.continuationLabel |= Integer.MIN_VALUE;
        return this.owner.autoSwitchNode(this);
    }
}
