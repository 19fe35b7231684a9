package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Replays ProxyModeSelector with the captured mode and change callback.
 */
public final class ScopeComposable implements Function2 {
    public final ProxyMode recovered;
    public final Function1 total;
    public final int index;

    @Override
    public final Object invoke(Object composerArg, Object pendingState) {
        Composer composer = (Composer) composerArg;
        ((Integer) pendingState).intValue();
        // OR-ing with 1 turns an index of 0 into 1 and leaves odd values as they are.
        int flags = RecomposeScopeImplKt.updateChangedFlags(index | 1);
        VpnScreens.ProxyModeSelector(recovered, total, composer, flags);
        return Unit.INSTANCE;
    }

    public ScopeComposable(ProxyMode recovered, Function1 total, int index) {
        this.recovered = recovered;
        this.total = total;
        this.index = index;
    }
}
