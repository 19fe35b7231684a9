/*
 * A Function0 whose invoke returns Unit.INSTANCE and has no other effect.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class IdleAction implements Function0 {
    // Does nothing.
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
