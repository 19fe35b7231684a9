/*
 * Keeps a title, a count, a collapsed flag, a click callback and a flag word. On invoke it hands
 * the first four to VpnScreens.GroupHeader, together with the Composer and flags derived from the
 * stored word.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class IntComposable implements Function2 {
    public final String title;
    /**
     * The value GroupHeader receives as its int argument. The constructor also takes changed as an
     * int, so callers must not mix the two up.
     */
    public final int count;
    public final boolean collapsed;
    public final Function0 onClick;
    public final int changed;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // A changed of 2 becomes 3.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // Replays GroupHeader. Its count argument is the captured count, while changed only
        // supplies the flags.
        VpnScreens.GroupHeader(title, count, collapsed, onClick, composer, flags);
        return Unit.INSTANCE;
    }

    public IntComposable(String title, int count, boolean collapsed, Function0 onClick, int changed) {
        this.title = title;
        this.count = count;
        this.collapsed = collapsed;
        this.onClick = onClick;
        this.changed = changed;
    }
}
