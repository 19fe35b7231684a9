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

/**
 * Replays MainScreen with every piece of screen state and every callback captured at construction.
 */
public final class DashboardComposable implements Function2 {
    public final UiState uiState;
    public final VpnStatus status;
    public final TrafficStats traffic;
    public final List nodes;
    public final List groups;
    public final Function0 onConnect;
    public final Function0 onDisconnect;
    public final Function0 onRefresh;
    public final Function2 onNodeSelect;
    public final Function1 onModeChange;
    public final Function0 onLogin;
    public final Function0 onLogout;
    public final Function1 onAutoConnectChange;
    public final Function1 onGroupSelect;
    public final Function1 onQueryChange;
    public final Function1 onOptionChange;
    public final Function1 onSettingChange;
    public final Function0 onAbout;
    public final int changed;
    public final int changed1;

    @Override
    public final Object invoke(Object composerArg, Object pendingState) {
        Composer composer = (Composer) composerArg;
        ((Integer) pendingState).intValue();
        // Only the first flag word has its low bit forced. A changed of 8 goes in as 9, while a
        // changed1 of 8 goes to U as 8.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int flags1 = RecomposeScopeImplKt.updateChangedFlags(changed1);
        // Many Function0 and Function1 parameters sit next to each other, so passing them in the
        // wrong order would still compile. The order must match MainScreen exactly.
        VpnScreens.MainScreen(uiState, status, traffic, nodes, groups, onConnect, onDisconnect, onRefresh, onNodeSelect, onModeChange, onLogin, onLogout, onAutoConnectChange, onGroupSelect, onQueryChange, onOptionChange, onSettingChange, onAbout, composer, flags, flags1);
        return Unit.INSTANCE;
    }

    public DashboardComposable(UiState uiState, VpnStatus status, TrafficStats traffic, List nodes, List groups, Function0 onConnect, Function0 onDisconnect, Function0 onRefresh, Function2 onNodeSelect, Function1 onModeChange,
            Function0 onLogin, Function0 onLogout, Function1 onAutoConnectChange, Function1 onGroupSelect, Function1 onQueryChange, Function1 onOptionChange, Function1 onSettingChange, Function0 onAbout, int changed, int changed1) {
        this.uiState = uiState;
        this.status = status;
        this.traffic = traffic;
        this.nodes = nodes;
        this.groups = groups;
        this.onConnect = onConnect;
        this.onDisconnect = onDisconnect;
        this.onRefresh = onRefresh;
        this.onNodeSelect = onNodeSelect;
        this.onModeChange = onModeChange;
        this.onLogin = onLogin;
        this.onLogout = onLogout;
        this.onAutoConnectChange = onAutoConnectChange;
        this.onGroupSelect = onGroupSelect;
        this.onQueryChange = onQueryChange;
        this.onOptionChange = onOptionChange;
        this.onSettingChange = onSettingChange;
        this.onAbout = onAbout;
        this.changed = changed;
        this.changed1 = changed1;
    }
}
