package app.ui;

import G.c1_2;
import I1.Function0;
import I1.Function1;
import V1.D_2;
import androidx.lifecycle.Q_2;
import com.solsabex.vpn.ui.MainActivity;
import com.solsabex.vpn.vpn.NodeGroup;
import com.solsabex.vpn.vpn.VpnController;
import com.solsabex.vpn.vpn.VpnStatus;
import c.e_2;
import java.util.List;
import r0.p_2;
import v1.Unit;
import w1.o_2;

/**
 * A single class serves four callbacks. The variant picks the branch and fixes the runtime types
 * that target and argument must have.
 */
public final class VpnAction implements Function0 {
    public final int variant;
    public final Object target;
    public final Object argument;

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        Object argument = this.argument;
        switch (variant) {
            case 0:
                ((Function1) target).invoke((String) argument);
                return unit;
            case 1: {
                // A null from this lookup passes a null tag to the callback instead of throwing.
                NodeGroup group = (NodeGroup) o_2.s0((List) argument);
                String tag = group != null ? group.getTag() : null;
                ((Function1) target).invoke(tag);
                return unit;
            }
            case 2: {
                // Passes the launcher's launch method as a callable reference to the permission
                // request.
                p_2 launchReference = new p_2(1, (e_2) argument, e_2.class, "launch", "launch(Ljava/lang/Object;)V", 0, 7);
                MainActivity.requestVpnPermission((MainActivity) target, launchReference);
                return unit;
            }
            default:
                // The stop happens only when the status is Running. Any other status leaves
                // everything alone.
                if ((VpnStatus) ((c1_2) argument).getValue() == VpnStatus.Running) {
                    MainActivity activity = (MainActivity) target;
                    VpnController.INSTANCE.stop(activity);
                    // After stopping, a DelayedRefreshJob for the same activity is launched.
                    D_2.q(Q_2.f(activity), null, 0, new DelayedRefreshJob(activity, null), 3);
                }
                return unit;
        }
    }

    public VpnAction(Object target, int variant, Object argument) {
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }
}
