package app.ui;

import I1.Function0;
import I1.Function2;
import v1.Unit;

public final class ToggleComposable implements Function2 {
    public final String recovered;
    public final String description;
    public final boolean checked;
    public final S.o_2 item;
    public final int count;
    public final Function0 index;

    @Override
    public final Object invoke(Object composerArg, Object pendingState) {
        G.s_2 composer = (G.s_2) composerArg;
        ((Integer) pendingState).intValue();
        // A count of 0 goes in as 1.
        int flags = G.d_2.U(count | 1);
        // The constructor takes index after item, and the call passes it after item too. The count
        // value only feeds the flags.
        VpnScreens.ToggleOption(recovered, description, checked, item, index, composer, flags);
        return Unit.INSTANCE;
    }

    public ToggleComposable(String recovered, String description, boolean checked, S.o_2 item, Function0 index, int count) {
        this.recovered = recovered;
        this.description = description;
        this.checked = checked;
        this.item = item;
        this.index = index;
        this.count = count;
    }
}
