package app.ui;

import I1.Function0;
import I1.Function1;
import I1.Function2;
import java.util.List;
import v1.Unit;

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
        G.s_2 composer = (G.s_2) composerArg;
        ((Integer) pendingState).intValue();
        // A changed value of 0 goes in as 1, and an odd value is unchanged.
        int flags = G.d_2.U(changed | 1);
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
