package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import java.util.List;
import kotlin.Unit;

/**
 * Replays ProxyRulesPage. The four Function1 arguments share one type, so passing them in the
 * wrong order would still compile.
 */
public final class SettingsComposable implements Function2 {
    public final List records;
    public final List recovered;
    public final Function1 onChange;
    public final Function1 field;
    public final Function1 nodes;
    public final Function1 index;
    public final Function0 activeConnections;
    public final int count;

    @Override
    public final Object invoke(Object composerArg, Object pendingState) {
        Composer composer = (Composer) composerArg;
        ((Integer) pendingState).intValue();
        // Here the flags come from count. Its low bit is forced on, so 2 becomes 3.
        int flags = RecomposeScopeImplKt.updateChangedFlags(count | 1);
        VpnScreens.ProxyRulesPage(records, recovered, onChange, field, nodes, index, activeConnections, composer, flags);
        return Unit.INSTANCE;
    }

    public SettingsComposable(List records, List recovered, Function1 onChange, Function1 field, Function1 nodes, Function1 index, Function0 activeConnections, int count) {
        this.records = records;
        this.recovered = recovered;
        this.onChange = onChange;
        this.field = field;
        this.nodes = nodes;
        this.index = index;
        this.activeConnections = activeConnections;
        this.count = count;
    }
}
