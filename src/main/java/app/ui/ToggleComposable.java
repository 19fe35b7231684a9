package app.ui;

import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ToggleComposable implements Function2 {
    public final String title;
    public final String description;
    public final boolean checked;
    public final Modifier modifier;
    public final int changed;
    public final Function0 onClick;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // A changed of 0 goes in as 1.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // The constructor takes onClick after modifier, and the call passes it after modifier too. The
        // changed value only feeds the flags.
        VpnScreens.ToggleOption(title, description, checked, modifier, onClick, composer, flags);
        return Unit.INSTANCE;
    }

    public ToggleComposable(String title, String description, boolean checked, Modifier modifier, Function0 onClick, int changed) {
        this.title = title;
        this.description = description;
        this.checked = checked;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changed = changed;
    }
}
