package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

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
        Composer composer = (Composer) composerArg;
        ((Integer) pendingState).intValue();
        // An index of 6 becomes 7, and an odd index such as 7 is unchanged.
        int flags = RecomposeScopeImplKt.updateChangedFlags(index | 1);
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
