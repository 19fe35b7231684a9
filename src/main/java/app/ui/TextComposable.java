package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class TextComposable implements Function2 {
    public final String label;
    public final String value;
    public final String detail;
    public final Function0 onClick;
    public final int changed;
    public final int defaults;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // The three strings sit side by side, so a swap would still compile. The defaults value is
        // passed unchanged after flags, and only changed gets its low bit forced.
        VpnScreens.InfoRow(label, value, detail, onClick, composer, flags, defaults);
        return Unit.INSTANCE;
    }

    public TextComposable(String label, String value, String detail, Function0 onClick, int changed, int defaults) {
        this.label = label;
        this.value = value;
        this.detail = detail;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }
}
