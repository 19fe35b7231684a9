/*
 * Stores the arguments of one VpnScreens.RuleSection call: four strings, an input-change callback,
 * a domain list, a colour, and add and remove callbacks. When invoked with a Composer it makes
 * that call again, after setting bit 0 of the stored flag word and running it through
 * updateChangedFlags.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import java.util.List;
import kotlin.Unit;

public final class FormComposable implements Function2 {
    public final String title;
    public final String hint;
    public final String input;
    public final String label;
    public final Function1 onInputChange;
    public final List domains;
    public final long color;
    public final Function0 onAdd;
    public final Function1 onRemove;
    public final int changed;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // A changed of 16 goes in as 17, and a value with bit 0 already set goes in as is.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // Four String parameters lead the call, so title, hint, input and label could be swapped
        // without a compile error.
        VpnScreens.RuleSection(title, hint, input, label, onInputChange, domains, color, onAdd, onRemove, composer, flags);
        return Unit.INSTANCE;
    }

    public FormComposable(String title, String hint, String input, String label, Function1 onInputChange, List domains, long color, Function0 onAdd, Function1 onRemove, int changed) {
        this.title = title;
        this.hint = hint;
        this.input = input;
        this.label = label;
        this.onInputChange = onInputChange;
        this.domains = domains;
        this.color = color;
        this.onAdd = onAdd;
        this.onRemove = onRemove;
        this.changed = changed;
    }
}
