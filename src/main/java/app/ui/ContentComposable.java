/*
 * Keeps a content lambda and a flag word so that a VpnScreens.SectionCard call can be made again
 * with a Composer.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ContentComposable implements Function2 {
    public final Function2 content;
    public final int changed;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // A changed value of 0 goes in as 1.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        VpnScreens.SectionCard(content, composer, flags);
        return Unit.INSTANCE;
    }

    /**
     * The constructor accepts only a ComposableLambda, but the field is typed as the wider
     * Function2, which is what SectionCard is handed.
     */
    public ContentComposable(ComposableLambda content, int changed) {
        this.content = content;
        this.changed = changed;
    }
}
