package app.ui;

import I1.Function1;
import I1.Function2;
import v1.Unit;

/**
 * Replays ProxyModeSelector with the captured mode and change callback.
 */
public final class ScopeComposable implements Function2 {
    public final ProxyMode recovered;
    public final Function1 total;
    public final int index;

    @Override
    public final Object invoke(Object composerArg, Object pendingState) {
        G.s_2 composer = (G.s_2) composerArg;
        ((Integer) pendingState).intValue();
        // OR-ing with 1 turns an index of 0 into 1 and leaves odd values as they are.
        int flags = G.d_2.U(index | 1);
        VpnScreens.ProxyModeSelector(recovered, total, composer, flags);
        return Unit.INSTANCE;
    }

    public ScopeComposable(ProxyMode recovered, Function1 total, int index) {
        this.recovered = recovered;
        this.total = total;
        this.index = index;
    }
}
