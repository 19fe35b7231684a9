package app.ui;

import I1.Function0;
import I1.Function2;
import v1.Unit;

/**
 * Replays ConnectButton. The long comes first and is followed by the two flags in the order they
 * were captured.
 */
public final class BoolComposable implements Function2 {
    public final long recovered;
    public final boolean active;
    public final boolean enabled;
    public final Function0 activeConnections;
    public final int index;

    @Override
    public final Object invoke(Object composerArg, Object pendingState) {
        G.s_2 composer = (G.s_2) composerArg;
        ((Integer) pendingState).intValue();
        // An index of 6 becomes 7, and an odd index such as 7 is unchanged.
        int flags = G.d_2.U(index | 1);
        VpnScreens.ConnectButton(recovered, active, enabled, activeConnections, composer, flags);
        return Unit.INSTANCE;
    }

    public BoolComposable(long recovered, boolean active, boolean enabled, Function0 activeConnections, int index) {
        this.recovered = recovered;
        this.active = active;
        this.enabled = enabled;
        this.activeConnections = activeConnections;
        this.index = index;
    }
}
