package app.ui;

import B1.c_2;
import z1.d_2;

public final class LoadContinuation extends c_2 {
    public Object result;
    public String password;
    public int resultLabel;
    public Object rawResult;
    public String username;
    public MainViewModel viewModel;
    public int continuationLabel;
    public final MainViewModel owner;
    public LoadContinuation(MainViewModel $receiver, d_2 $completion) {
        super($completion);
        this.owner = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.rawResult = $result;
        // The resumed value is kept in rawResult, not result. The sign bit marks a resume for
        // autoSwitchNode.
        this.continuationLabel |= Integer.MIN_VALUE;
        return this.owner.autoSwitchNode(this);
    }
}
