package app.ui;

import I1.Function0;
import I1.Function2;
import v1.Unit;

public final class IntComposable implements Function2 {
    public final String recovered;
    public final int count;
    public final boolean expanded;
    public final Function0 onClick;
    public final int index;

    @Override
    public final Object invoke(Object composerArg, Object pendingState) {
        G.s_2 composer = (G.s_2) composerArg;
        ((Integer) pendingState).intValue();
        // An index of 2 becomes 3.
        int flags = G.d_2.U(index | 1);
        // Replays GroupHeader. Its count argument is the captured count, while the index only
        // supplies the flags.
        VpnScreens.GroupHeader(recovered, count, expanded, onClick, composer, flags);
        return Unit.INSTANCE;
    }

    public IntComposable(String recovered, int count, boolean expanded, Function0 onClick, int index) {
        this.recovered = recovered;
        this.count = count;
        this.expanded = expanded;
        this.onClick = onClick;
        this.index = index;
    }
}
