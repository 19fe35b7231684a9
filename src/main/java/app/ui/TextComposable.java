package app.ui;

import I1.Function0;
import I1.Function2;
import v1.Unit;

public final class TextComposable implements Function2 {
    public final String label;
    public final String nodes;
    public final String recovered;
    public final Function0 activeConnections;
    public final int index;
    public final int defaults;

    @Override
    public final Object invoke(Object composerArg, Object pendingState) {
        G.s_2 composer = (G.s_2) composerArg;
        ((Integer) pendingState).intValue();
        int flags = G.d_2.U(index | 1);
        // The three strings sit side by side, so a swap would still compile. The defaults value is
        // passed unchanged after flags, and only the index gets its low bit forced.
        VpnScreens.InfoRow(label, nodes, recovered, activeConnections, composer, flags, defaults);
        return Unit.INSTANCE;
    }

    public TextComposable(String label, String nodes, String recovered, Function0 activeConnections, int index, int defaults) {
        this.label = label;
        this.nodes = nodes;
        this.recovered = recovered;
        this.activeConnections = activeConnections;
        this.index = index;
        this.defaults = defaults;
    }
}
