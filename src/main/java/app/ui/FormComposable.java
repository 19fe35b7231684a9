package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import java.util.List;
import kotlin.Unit;

/**
 * Replays RuleSection. Its argument order must match exactly.
 */
public final class FormComposable implements Function2 {
    public final String name;
    public final String uiState;
    public final String detail;
    public final String type;
    public final Function1 field;
    public final List records;
    public final long nodes;
    public final Function0 recovered;
    public final Function1 onChange;
    public final int changed;

    @Override
    public final Object invoke(Object composerArg, Object pendingState) {
        Composer composer = (Composer) composerArg;
        ((Integer) pendingState).intValue();
        // A changed value of 0 goes in as 1, and an odd value is unchanged.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // The four strings are adjacent, and there are two Function1 arguments, so a misordering
        // of either would still compile.
        VpnScreens.RuleSection(name, uiState, detail, type, field, records, nodes, recovered, onChange, composer, flags);
        return Unit.INSTANCE;
    }

    public FormComposable(String name, String uiState, String detail, String type, Function1 field, List records, long nodes, Function0 recovered, Function1 onChange, int changed) {
        this.name = name;
        this.uiState = uiState;
        this.detail = detail;
        this.type = type;
        this.field = field;
        this.records = records;
        this.nodes = nodes;
        this.recovered = recovered;
        this.onChange = onChange;
        this.changed = changed;
    }
}
