/*
 * Holds the arguments of one VpnScreens.NodeRow call (a name, an int delay, a subtitle, a
 * selection flag and a click callback) plus a flag word. On invoke it makes that call again with a
 * Composer.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class StringToggleComposable implements Function2 {
    public final String name;
    /**
     * The int NodeRow receives between the two strings. It is separate from changed, which is also
     * an int.
     */
    public final int delayMs;
    public final String subtitle;
    public final boolean selected;
    public final Function0 onClick;
    public final int changed;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 is forced on before updateChangedFlags, so a changed of 0 goes in as 1 and 3 stays
        // 3.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // Replays NodeRow. The two strings wrap the int, so swapping name and subtitle would still
        // compile.
        VpnScreens.NodeRow(name, delayMs, subtitle, selected, onClick, composer, flags);
        return Unit.INSTANCE;
    }

    public StringToggleComposable(String name, int delayMs, String subtitle, boolean selected, Function0 onClick, int changed) {
        this.name = name;
        this.delayMs = delayMs;
        this.subtitle = subtitle;
        this.selected = selected;
        this.onClick = onClick;
        this.changed = changed;
    }
}
