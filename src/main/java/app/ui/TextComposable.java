package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class TextComposable implements Function2 {
    public final String label;
    public final String nodes;
    public final String recovered;
    public final Function0 activeConnections;
    public final int index;
    public final int defaults;

    @Override
    public final Object invoke(Object composerArg, Object pendingState) {
        Composer composer = (Composer) composerArg;
        ((Integer) pendingState).intValue();
        int flags = RecomposeScopeImplKt.updateChangedFlags(index | 1);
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
