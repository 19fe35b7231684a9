package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class IntComposable implements Function2 {
    public final String recovered;
    public final int count;
    public final boolean expanded;
    public final Function0 onClick;
    public final int index;

    @Override
    public final Object invoke(Object composerArg, Object pendingState) {
        Composer composer = (Composer) composerArg;
        ((Integer) pendingState).intValue();
        // An index of 2 becomes 3.
        int flags = RecomposeScopeImplKt.updateChangedFlags(index | 1);
        // Replays GroupHeader. Its count argument is the captured count, while the index only
        // supplies the flags.
        VpnScreens.GroupHeader(recovered, count, expanded, onClick, composer, flags);
        return Unit.INSTANCE;
    }

    public IntComposable(String recovered, int count, boolean expanded, Function0 onClick, int index) {
        this.recovered = recovered;
        this.count = count;
        this.expanded = expanded;
        this.onClick = onClick;
        this.index = index;
    }
}
