/*
 * A no-argument action that writes a fixed boolean into the MutableState it was given. Kinds 0 and
 * 1 store false, and kind 2 or any other kind stores true.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetterAction implements Function0 {
    public final int kind;

    public StateSetterAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;

        switch (kind) {
            // Kinds 0 and 1 behave the same, as do kind 2 and default. A kind of 7, for example,
            // sets true.
            case 0:
                state.setValue(false);
                return unit;
            case 1:
                state.setValue(false);
                return unit;
            case 2:
                state.setValue(true);
                return unit;
            default:
                state.setValue(true);
                return unit;
        }
    }

    public final MutableState state;
}
