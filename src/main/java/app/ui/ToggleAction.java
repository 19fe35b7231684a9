/*
 * A no-argument action built by one of two constructors. The constructor fixes kind, so target and
 * action always have the types the matching branch casts them to.
 */
package app.ui;

import androidx.compose.runtime.snapshots.SnapshotStateMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kind 0 runs one of two actions depending on the flag; kind 1 stores the inverted flag under a key. */
public final class ToggleAction implements Function0 {
    public final int kind;
    public final boolean flag;

    public ToggleAction(Function0 target, Function0 action, boolean flag) {
        this.kind = 0;
        this.flag = flag;
        this.target = target;
        this.action = action;
    }

    public ToggleAction(SnapshotStateMap target, String action, boolean flag) {
        this.kind = 1;
        this.target = target;
        this.action = action;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;

        switch (kind) {
            case 0:
                (flag ? ((Function0) target) : ((Function0) action)).invoke();
                return unit;
            default:
                ((SnapshotStateMap) target).put((String) action, Boolean.valueOf(!flag));
                return unit;
        }
    }

    public final Object target;
    public final Object action;
}
