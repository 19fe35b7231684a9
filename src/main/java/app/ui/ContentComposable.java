package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ContentComposable implements Function2 {
    public final Function2 content;
    public final int recovered;

    @Override
    public final Object invoke(Object composerArg, Object pendingState) {
        Composer composer = (Composer) composerArg;
        ((Integer) pendingState).intValue();
        // A recovered value of 0 goes in as 1.
        int flags = RecomposeScopeImplKt.updateChangedFlags(recovered | 1);
        // The field is declared as Function2, but the constructor only accepts an O.a_2, so this
        // cast cannot fail.
        VpnScreens.SectionCard((Function2) (ComposableLambda) content, composer, flags);
        return Unit.INSTANCE;
    }

    public ContentComposable(ComposableLambda content, int recovered) {
        this.content = content;
        this.recovered = recovered;
    }
}
