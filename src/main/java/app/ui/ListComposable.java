/*
 * Carries a connection list, two counts, a close callback and a flag word. On invoke it calls
 * VpnScreens.ActiveConnections again with them, plus the Composer and the derived flags.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import java.util.List;
import kotlin.Unit;

public final class ListComposable implements Function2 {
    /**
     * The constructor stores the list reference without copying it, so later changes to that list
     * are seen when invoke runs.
     */
    public final List connections;
    public final int proxyCount;
    public final int directCount;
    public final Function0 onClose;
    public final int changed;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 is forced on before the value goes in, so a changed of 4 becomes 5.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // proxyCount and directCount are adjacent ints, so passing them in the wrong order would
        // compile and send swapped numbers.
        VpnScreens.ActiveConnections(connections, proxyCount, directCount, onClose, composer, flags);
        return Unit.INSTANCE;
    }

    public ListComposable(List connections, int proxyCount, int directCount, Function0 onClose, int changed) {
        this.connections = connections;
        this.proxyCount = proxyCount;
        this.directCount = directCount;
        this.onClose = onClose;
        this.changed = changed;
    }
}
