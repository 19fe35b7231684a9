/*
 * Click action that reports a fixed proxy mode. Variant 0 sends ProxyMode.Smart to onModeChange,
 * and any other variant sends ProxyMode.Global.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ModeAction implements Function0 {
    public final int variant;

    @Override
    public final Object invoke() {
        switch (this.variant) {
        case 0:
            onModeChange.invoke(ProxyMode.Smart);
            return Unit.INSTANCE;
        default:
            onModeChange.invoke(ProxyMode.Global);
            return Unit.INSTANCE;
        }
    }

    public final Function1 onModeChange;

    /**
     * The argument order is variant first, then the callback. Both are stored as given.
     */
    public ModeAction(int variant, Function1 onModeChange) {
        this.variant = variant;
        this.onModeChange = onModeChange;
    }
}
