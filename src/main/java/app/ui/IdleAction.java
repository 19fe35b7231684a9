package app.ui;

import I1.Function0;
import v1.Unit;

/**
 * Returns Unit, so it can fill any required no-argument callback.
 */
public final class IdleAction implements Function0 {
    // Does nothing.
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
