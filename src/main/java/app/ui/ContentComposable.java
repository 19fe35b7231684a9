package app.ui;

import I1.Function2;
import v1.Unit;

public final class ContentComposable implements Function2 {
    public final Function2 content;
    public final int recovered;

    @Override
    public final Object invoke(Object composerArg, Object pendingState) {
        G.s_2 composer = (G.s_2) composerArg;
        ((Integer) pendingState).intValue();
        // A recovered value of 0 goes in as 1.
        int flags = G.d_2.U(recovered | 1);
        // The field is declared as Function2, but the constructor only accepts an O.a_2, so this
        // cast cannot fail.
        VpnScreens.SectionCard((O.a_2) content, composer, flags);
        return Unit.INSTANCE;
    }

    public ContentComposable(O.a_2 content, int recovered) {
        this.content = content;
        this.recovered = recovered;
    }
}
