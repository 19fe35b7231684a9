package app.ui;

import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ToggleComposable implements Function2 {
    public final String recovered;
    public final String description;
    public final boolean checked;
    public final Modifier item;
    public final int count;
    public final Function0 index;

    @Override
    public final Object invoke(Object composerArg, Object pendingState) {
        Composer composer = (Composer) composerArg;
        ((Integer) pendingState).intValue();
        // A count of 0 goes in as 1.
        int flags = RecomposeScopeImplKt.updateChangedFlags(count | 1);
        // The constructor takes index after item, and the call passes it after item too. The count
        // value only feeds the flags.
        VpnScreens.ToggleOption(recovered, description, checked, item, index, composer, flags);
        return Unit.INSTANCE;
    }

    public ToggleComposable(String recovered, String description, boolean checked, Modifier item, Function0 index, int count) {
        this.recovered = recovered;
        this.description = description;
        this.checked = checked;
        this.item = item;
        this.index = index;
        this.count = count;
    }
}
