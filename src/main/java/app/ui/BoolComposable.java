/*
 * Holds the five arguments of one VpnScreens.ConnectButton call and, when invoked with a Composer,
 * makes that call again with them. The stored changed word is not passed on as is. Bit 0 is set
 * first, and the result goes through the Compose runtime's updateChangedFlags.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class BoolComposable implements Function2 {
    public final long color;
    public final boolean active;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changed;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // A changed of 6 becomes 7, and an odd one such as 7 is unchanged.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // The captured values go back in constructor order, followed by the composer and the
        // derived flags.
        VpnScreens.ConnectButton(color, active, enabled, onClick, composer, flags);
        return Unit.INSTANCE;
    }

    public BoolComposable(long color, boolean active, boolean enabled, Function0 onClick, int changed) {
        this.color = color;
        this.active = active;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
    }
}
