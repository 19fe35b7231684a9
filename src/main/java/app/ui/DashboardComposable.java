/*
 * Captures every argument of one VpnScreens.MainScreen call and makes that call again when invoked
 * with a Composer. The arguments are the UI state, VPN status, traffic figures, node groups, the
 * connection list, and thirteen callbacks for connecting, refreshing, node selection, speed tests,
 * logout, messages, proxy mode and proxy/direct rules. MainScreen takes two flag words, so both
 * are stored. Each goes through updateChangedFlags, but only the first has bit 0 set.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import com.solsabex.vpn.vpn.TrafficStats;
import com.solsabex.vpn.vpn.VpnStatus;
import java.util.List;
import kotlin.Unit;

public final class DashboardComposable implements Function2 {
    public final UiState uiState;
    public final VpnStatus status;
    public final TrafficStats traffic;
    public final List groups;
    public final List connections;
    public final Function0 onConnect;
    public final Function0 onDisconnect;
    public final Function0 onRefreshSubscription;
    public final Function2 onSelectNode;
    public final Function1 onSpeedTest;
    public final Function0 onLogout;
    public final Function0 onClearMessage;
    public final Function1 onModeChange;
    public final Function1 onAddProxyRule;
    public final Function1 onRemoveProxyRule;
    public final Function1 onAddDirectRule;
    public final Function1 onRemoveDirectRule;
    public final Function0 onApplyRules;
    /**
     * First flag word for MainScreen. It is never passed raw; invoke turns it into flags.
     */
    public final int changed;
    /**
     * Second flag word. MainScreen takes it right after the first, and it reaches
     * updateChangedFlags without any bits forced.
     */
    public final int changed1;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Only the first flag word has its low bit forced. A changed of 8 goes in as 9, while a
        // changed1 of 8 goes to updateChangedFlags as 8.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int flags1 = RecomposeScopeImplKt.updateChangedFlags(changed1);
        // The eighteen captured values follow constructor order, then the composer, then flags and
        // flags1 in that order. Both flag words are plain ints, so swapping them would still
        // compile.
        VpnScreens.MainScreen(uiState, status, traffic, groups, connections, onConnect, onDisconnect, onRefreshSubscription, onSelectNode, onSpeedTest, onLogout, onClearMessage, onModeChange, onAddProxyRule, onRemoveProxyRule, onAddDirectRule, onRemoveDirectRule, onApplyRules, composer, flags, flags1);
        return Unit.INSTANCE;
    }

    /**
     * Many neighbouring parameters share a type, such as the Function0 and Function1 callbacks or
     * the two Lists, so an argument in the wrong place still compiles. Callers must keep the order
     * MainScreen expects.
     */
    public DashboardComposable(UiState uiState, VpnStatus status, TrafficStats traffic, List groups, List connections, Function0 onConnect, Function0 onDisconnect, Function0 onRefreshSubscription, Function2 onSelectNode, Function1 onSpeedTest,
            Function0 onLogout, Function0 onClearMessage, Function1 onModeChange, Function1 onAddProxyRule, Function1 onRemoveProxyRule, Function1 onAddDirectRule, Function1 onRemoveDirectRule, Function0 onApplyRules, int changed, int changed1) {
        this.uiState = uiState;
        this.status = status;
        this.traffic = traffic;
        this.groups = groups;
        this.connections = connections;
        this.onConnect = onConnect;
        this.onDisconnect = onDisconnect;
        this.onRefreshSubscription = onRefreshSubscription;
        this.onSelectNode = onSelectNode;
        this.onSpeedTest = onSpeedTest;
        this.onLogout = onLogout;
        this.onClearMessage = onClearMessage;
        this.onModeChange = onModeChange;
        this.onAddProxyRule = onAddProxyRule;
        this.onRemoveProxyRule = onRemoveProxyRule;
        this.onAddDirectRule = onAddDirectRule;
        this.onRemoveDirectRule = onRemoveDirectRule;
        this.onApplyRules = onApplyRules;
        this.changed = changed;
        this.changed1 = changed1;
    }
}
