/*
 * Four click actions share one Function0, picked by variant, and each case casts target and
 * argument to the types it needs. Cases 0 and 1 hand a String to a Function1 target. Case 2 asks a
 * MainActivity for VPN permission. The default case stops a running VPN and starts a
 * DelayedRefreshJob for the activity in its lifecycle scope.
 */
package app.ui;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LifecycleOwnerKt;
import com.solsabex.vpn.ui.MainActivity;
import com.solsabex.vpn.vpn.NodeGroup;
import com.solsabex.vpn.vpn.VpnController;
import com.solsabex.vpn.vpn.VpnStatus;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class VpnAction implements Function0 {
    public final int variant;
    public final Object target;
    public final Object argument;

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (variant) {
            case 0:
                ((Function1) target).invoke((String) argument);
                return unit;
            case 1: {
                // An empty list makes firstOrNull return null, and target is then invoked with a
                // null tag.
                NodeGroup group = (NodeGroup) CollectionsKt.firstOrNull((List) argument);
                String tag = group != null ? group.getTag() : null;
                ((Function1) target).invoke(tag);
                return unit;
            }
            case 2: {
                // Wraps the launcher as a Function1 so requestVpnPermission can pass its input to
                // launch.
                Function1 launchReference = x -> { ((ManagedActivityResultLauncher) argument).launch(x); return unit; };
                MainActivity.requestVpnPermission((MainActivity) target, launchReference);
                return unit;
            }
            default:
                // Nothing happens unless the state holds VpnStatus.Running at click time.
                if ((VpnStatus) ((State) argument).getValue() == VpnStatus.Running) {
                    MainActivity activity = (MainActivity) target;
                    VpnController.INSTANCE.stop(activity);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, (scope, continuation) -> new DelayedRefreshJob(activity).run(continuation));
                }
                return unit;
        }
    }

    /**
     * target and argument must match the casts of the chosen variant, or invoke throws
     * ClassCastException.
     */
    public VpnAction(Object target, int variant, Object argument) {
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }
}
