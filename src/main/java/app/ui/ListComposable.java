package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import java.util.List;
import kotlin.Unit;

/**
 * Replays ActiveConnections with the values captured at construction.
 */
public final class ListComposable implements Function2 {
    public final List nodes;
    public final int recovered;
    public final int total;
    public final Function0 activeConnections;
    public final int index;

    @Override
    public final Object invoke(Object composerArg, Object pendingState) {
        Composer composer = (Composer) composerArg;
        ((Integer) pendingState).intValue();
        // Bit 0 is forced on before the value goes in, so an index of 4 becomes 5.
        int flags = RecomposeScopeImplKt.updateChangedFlags(index | 1);
        VpnScreens.ActiveConnections(nodes, recovered, total, activeConnections, composer, flags);
        return Unit.INSTANCE;
    }

    public ListComposable(List nodes, int recovered, int total, Function0 activeConnections, int index) {
        this.nodes = nodes;
        this.recovered = recovered;
        this.total = total;
        this.activeConnections = activeConnections;
        this.index = index;
    }
}
