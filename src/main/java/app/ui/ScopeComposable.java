/*
 * Keeps a ProxyMode, its change callback and a flag word so that VpnScreens.ProxyModeSelector can
 * be called again with a Composer. The flags it passes are the stored word with bit 0 set, run
 * through updateChangedFlags.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ScopeComposable implements Function2 {
    public final ProxyMode mode;
    public final Function1 onModeChange;
    public final int changed;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // OR-ing with 1 turns a changed of 0 into 1 and leaves odd values as they are.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // mode and onModeChange go in the same order the constructor received them.
        VpnScreens.ProxyModeSelector(mode, onModeChange, composer, flags);
        return Unit.INSTANCE;
    }

    public ScopeComposable(ProxyMode mode, Function1 onModeChange, int changed) {
        this.mode = mode;
        this.onModeChange = onModeChange;
        this.changed = changed;
    }
}
