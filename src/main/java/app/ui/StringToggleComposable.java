package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class StringToggleComposable implements Function2 {
    public final String total;
    public final int value;
    public final String field;
    public final boolean nodes;
    public final Function0 recovered;
    public final int changed;

    @Override
    public final Object invoke(Object composerArg, Object pendingState) {
        Composer composer = (Composer) composerArg;
        ((Integer) pendingState).intValue();
        // A changed value of 4 goes in as 5.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // Replays NodeRow. The two strings wrap the int, so swapping total and field would still
        // compile.
        VpnScreens.NodeRow(total, value, field, nodes, recovered, composer, flags);
        return Unit.INSTANCE;
    }

    public StringToggleComposable(String total, int value, String field, boolean nodes, Function0 recovered, int changed) {
        this.total = total;
        this.value = value;
        this.field = field;
        this.nodes = nodes;
        this.recovered = recovered;
        this.changed = changed;
    }
}
