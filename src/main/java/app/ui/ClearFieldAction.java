/*
 * Reads the text held in field, passes it to onAdd and then sets field to the empty string.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ClearFieldAction implements Function0 {
    public final int variant;

    @Override
    public final Object invoke() {
        switch (this.variant) {
        case 0:
            // The value is read before the reset, so onAdd gets the typed text. With these two
            // lines swapped it would always get "".
            onAdd.invoke((String) field.getValue());
            field.setValue("");
            return Unit.INSTANCE;
        default:
            onAdd.invoke((String) field.getValue());
            field.setValue("");
            return Unit.INSTANCE;
        }
    }

    public final MutableState field;
    public final Function1 onAdd;

    public ClearFieldAction(Function1 onAdd, MutableState field, int variant) {
        this.variant = variant;
        this.onAdd = onAdd;
        this.field = field;
    }
}
