package app.ui;

import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.ColorKt;
import android.content.Context;
import android.content.ContextWrapper;
import com.solsabex.vpn.ui.MainActivity;
import com.solsabex.vpn.vpn.SingBoxCommander;
import com.solsabex.vpn.vpn.TrafficStats;
import com.solsabex.vpn.vpn.VpnCallback;
import com.solsabex.vpn.vpn.VpnState;
import com.solsabex.vpn.vpn.VpnStatus;

import java.util.List;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Composable content chosen by {@code mode}: 0 shows the main or login screen, 1 wraps mode 0 in a
 * surface, 2 applies the color scheme around mode 1, any other mode shows {@code owner} as text.
 */
public final class MainScreenContent implements Function2 {
    public final int mode;
    public final Object owner;

    /**
     * owner must be a MainActivity for modes 0, 1 and 2 and a String for any other mode. The casts
     * in invoke throw ClassCastException for any other owner type.
     */
    public MainScreenContent(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Every branch returns this same unit value.
        Unit $unit = Unit.INSTANCE;
        Object p = this.owner;
        switch (mode) {
            case 0:
                {
                    Composer $composer = (Composer) composer;
                    // When the low two bits of changed equal 2 and $composer.getSkipping() holds, only
                    // $composer.skipToGroupEnd() runs and nothing is rendered. Any other bit pattern renders
                    // the body.
                    if ((((Number) changed).intValue() & 3) == 2 && $composer.getSkipping()) {
                        $composer.skipToGroupEnd();
                    } else {
                        MainActivity activity = (MainActivity) p;
                        ProxyViewModel viewModel = MainActivity.viewModelOf(activity);
                        Object empty = Composer.Companion.getEmpty();
                        State uiState$delegate = SnapshotStateKt.collectAsState(viewModel.getState(), null, $composer, 0, 1);
                        // Status, traffic, groups and connections are read from the VpnState and
                        // SingBoxCommander singletons, not from the view model.
                        State vpnStatus$delegate = SnapshotStateKt.collectAsState(VpnState.INSTANCE.getStatus(), null, $composer, 0, 1);
                        SingBoxCommander commander = SingBoxCommander.INSTANCE;
                        State traffic$delegate = SnapshotStateKt.collectAsState(commander.getTraffic(), null, $composer, 0, 1);
                        State groups$delegate = SnapshotStateKt.collectAsState(commander.getGroups(), null, $composer, 0, 1);
                        State connections$delegate = SnapshotStateKt.collectAsState(commander.getConnections(), null, $composer, 0, 1);
                        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
                        $composer.startReplaceGroup(-74378899);
                        boolean activityChanged = $composer.changedInstance(activity);
                        Object rememberedValue4 = $composer.rememberedValue();
                        if (activityChanged || rememberedValue4 == empty) {
                            // MainActionHandler kind 0 becomes the result handler. It is rebuilt
                            // only when the activity instance changes.
                            rememberedValue4 = new MainActionHandler(activity, 0);
                            $composer.updateRememberedValue(rememberedValue4);
                        }
                        Function1 onResult = (Function1) rememberedValue4;
                        $composer.endReplaceGroup();
                        ManagedActivityResultLauncher launcher = ActivityResultRegistryKt.rememberLauncherForActivityResult(contract, onResult, $composer, 0);
                        VpnStatus vpnStatus = (VpnStatus) vpnStatus$delegate.getValue();
                        $composer.startReplaceGroup(-74369900);
                        // Rebuilt when the status delegate or the activity changes. The current
                        // VpnStatus value is passed alongside it below.
                        boolean statusEffectChanged = $composer.changed(vpnStatus$delegate) | $composer.changedInstance(activity);
                        Object rememberedValue9 = $composer.rememberedValue();
                        if (statusEffectChanged || rememberedValue9 == empty) {
                            rememberedValue9 = new ReconnectJob(activity, vpnStatus$delegate);
                            $composer.updateRememberedValue(rememberedValue9);
                        }
                        Function2 onStatusChanged = (Function2) rememberedValue9;
                        $composer.endReplaceGroup();
                        EffectsKt.LaunchedEffect(vpnStatus, onStatusChanged, $composer, 0);
                        Boolean loggedIn = ((UiState) uiState$delegate.getValue()).getLoggedIn();
                        Boolean pendingAutoConnect = ((UiState) uiState$delegate.getValue()).getPendingAutoConnect();
                        $composer.startReplaceGroup(-74353889);
                        boolean autoConnectChanged = $composer.changed(uiState$delegate) | $composer.changed(vpnStatus$delegate)
                                | $composer.changedInstance(activity) | $composer.changedInstance(launcher);
                        Object rememberedValue10 = $composer.rememberedValue();
                        if (autoConnectChanged || rememberedValue10 == empty) {
                            rememberedValue10 = new AutoStopJob((MainActivity) p, launcher, uiState$delegate,
                                    vpnStatus$delegate);
                            $composer.updateRememberedValue(rememberedValue10);
                        }
                        Function2 autoConnect = (Function2) rememberedValue10;
                        $composer.endReplaceGroup();
                        // loggedIn and pendingAutoConnect are read as boxed Booleans and passed as
                        // the two keys for autoConnect.
                        EffectsKt.LaunchedEffect(loggedIn, pendingAutoConnect, autoConnect, $composer, 0);
                        boolean isLoggedIn = ((UiState) uiState$delegate.getValue()).getLoggedIn();
                        Lazy viewModelDelegate = activity.viewModelDelegate;
                        // Logged-in users get the full main screen. Otherwise only the login form
                        // is composed, and none of the main-screen callbacks are created.
                        if (isLoggedIn) {
                            $composer.startReplaceGroup(1990422710);
                            UiState uiState = (UiState) uiState$delegate.getValue();
                            VpnStatus status = (VpnStatus) vpnStatus$delegate.getValue();
                            TrafficStats traffic = (TrafficStats) traffic$delegate.getValue();
                            List groups = (List) groups$delegate.getValue();
                            List connections = (List) connections$delegate.getValue();
                            $composer.startReplaceGroup(-74332324);
                            boolean launcherActionChanged = $composer.changedInstance(activity) | $composer.changedInstance(launcher);
                            Object rememberedValue11 = $composer.rememberedValue();
                            if (launcherActionChanged || rememberedValue11 == empty) {
                                // VpnAction kind 2 captures the launcher; kind 3 further down
                                // captures the status delegate instead.
                                rememberedValue11 = new VpnAction(activity, 2, launcher);
                                $composer.updateRememberedValue(rememberedValue11);
                            }
                            Function0 launcherAction = (Function0) rememberedValue11;
                            $composer.endReplaceGroup();
                            $composer.startReplaceGroup(-74329383);
                            boolean vpnCallbackChanged = $composer.changedInstance(activity);
                            Object rememberedValue12 = $composer.rememberedValue();
                            if (vpnCallbackChanged || rememberedValue12 == empty) {
                                rememberedValue12 = new VpnCallback(activity, 1);
                                $composer.updateRememberedValue(rememberedValue12);
                            }
                            Function0 vpnCallback = (Function0) rememberedValue12;
                            $composer.endReplaceGroup();
                            // Each view-model method reference is rebuilt only when the instance
                            // returned by viewModelDelegate changes, so recompositions reuse the
                            // same callback objects.
                            ProxyViewModel refreshTarget = (ProxyViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74322808);
                            boolean refreshTargetChanged = $composer.changedInstance(refreshTarget);
                            Object rememberedValue13 = $composer.rememberedValue();
                            if (refreshTargetChanged || rememberedValue13 == empty) {
                                rememberedValue13 = (Function0) () -> {
                                    refreshTarget.refreshSubscriptionAsync(); return Unit.INSTANCE; };
                                $composer.updateRememberedValue(rememberedValue13);
                            }
                            Object refreshReference = rememberedValue13;
                            $composer.endReplaceGroup();
                            Function0 onRefreshSubscription = (Function0) refreshReference;
                            $composer.startReplaceGroup(-74320610);
                            boolean biCallbackChanged = $composer.changedInstance(activity);
                            Object rememberedValue14 = $composer.rememberedValue();
                            if (biCallbackChanged || rememberedValue14 == empty) {
                                rememberedValue14 = new SelectNodeAction(activity);
                                $composer.updateRememberedValue(rememberedValue14);
                            }
                            Function2 activityBiCallback = (Function2) rememberedValue14;
                            $composer.endReplaceGroup();
                            $composer.startReplaceGroup(-74317523);
                            boolean activityCallbackChanged = $composer.changedInstance(activity);
                            Object rememberedValue15 = $composer.rememberedValue();
                            if (activityCallbackChanged || rememberedValue15 == empty) {
                                rememberedValue15 = new MainActionHandler(activity, 1);
                                $composer.updateRememberedValue(rememberedValue15);
                            }
                            Function1 activityCallback = (Function1) rememberedValue15;
                            $composer.endReplaceGroup();
                            ProxyViewModel logoutTarget = (ProxyViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74305413);
                            boolean logoutTargetChanged = $composer.changedInstance(logoutTarget);
                            Object rememberedValue16 = $composer.rememberedValue();
                            if (logoutTargetChanged || rememberedValue16 == empty) {
                                rememberedValue16 = (Function0) () -> { logoutTarget.logout(); return Unit.INSTANCE; };
                                $composer.updateRememberedValue(rememberedValue16);
                            }
                            Object logoutReference = rememberedValue16;
                            $composer.endReplaceGroup();
                            Function0 onLogout = (Function0) logoutReference;
                            ProxyViewModel clearTarget = (ProxyViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74303583);
                            boolean clearTargetChanged = $composer.changedInstance(clearTarget);
                            Object rememberedValue17 = $composer.rememberedValue();
                            if (clearTargetChanged || rememberedValue17 == empty) {
                                rememberedValue17 = (Function0) () -> {
                                    clearTarget.clearMessage(); return Unit.INSTANCE; };
                                $composer.updateRememberedValue(rememberedValue17);
                            }
                            Object clearReference = rememberedValue17;
                            $composer.endReplaceGroup();
                            Function0 onClearMessage = (Function0) clearReference;
                            $composer.startReplaceGroup(-74301224);
                            // The keys cover both delegates and the activity because
                            // ProxyModeListener captures all three.
                            boolean uiStateCallbackChanged = $composer.changed(uiState$delegate) | $composer.changedInstance(activity)
                                    | $composer.changed(vpnStatus$delegate);
                            Object rememberedValue18 = $composer.rememberedValue();
                            if (uiStateCallbackChanged || rememberedValue18 == empty) {
                                rememberedValue18 = new ProxyModeListener(activity, uiState$delegate, vpnStatus$delegate);
                                $composer.updateRememberedValue(rememberedValue18);
                            }
                            Function1 uiStateCallback = (Function1) rememberedValue18;
                            $composer.endReplaceGroup();
                            ProxyViewModel addProxyTarget = (ProxyViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74285599);
                            boolean addProxyTargetChanged = $composer.changedInstance(addProxyTarget);
                            Object rememberedValue19 = $composer.rememberedValue();
                            if (addProxyTargetChanged || rememberedValue19 == empty) {
                                // The four rule references share one shape: they take a String and
                                // return a boolean. Only the method name differs.
                                rememberedValue19 = (Function1) s ->
                                        Boolean.valueOf(addProxyTarget.addProxyRule((String) s));
                                $composer.updateRememberedValue(rememberedValue19);
                            }
                            Object addProxyReference = rememberedValue19;
                            $composer.endReplaceGroup();
                            Function1 onAddProxyRule = (Function1) addProxyReference;
                            ProxyViewModel removeProxyTarget = (ProxyViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74283484);
                            boolean removeProxyTargetChanged = $composer.changedInstance(removeProxyTarget);
                            Object rememberedValue20 = $composer.rememberedValue();
                            if (removeProxyTargetChanged || rememberedValue20 == empty) {
                                rememberedValue20 = (Function1) s ->
                                        Boolean.valueOf(removeProxyTarget.removeProxyRule((String) s));
                                $composer.updateRememberedValue(rememberedValue20);
                            }
                            Object removeProxyReference = rememberedValue20;
                            $composer.endReplaceGroup();
                            Function1 onRemoveProxyRule = (Function1) removeProxyReference;
                            ProxyViewModel addDirectTarget = (ProxyViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74281342);
                            boolean addDirectTargetChanged = $composer.changedInstance(addDirectTarget);
                            Object rememberedValue21 = $composer.rememberedValue();
                            if (addDirectTargetChanged || rememberedValue21 == empty) {
                                rememberedValue21 = (Function1) s ->
                                        Boolean.valueOf(addDirectTarget.addDirectRule((String) s));
                                $composer.updateRememberedValue(rememberedValue21);
                            }
                            Object addDirectReference = rememberedValue21;
                            $composer.endReplaceGroup();
                            Function1 onAddDirectRule = (Function1) addDirectReference;
                            ProxyViewModel removeDirectTarget = (ProxyViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74279163);
                            boolean removeDirectTargetChanged = $composer.changedInstance(removeDirectTarget);
                            Object rememberedValue22 = $composer.rememberedValue();
                            if (removeDirectTargetChanged || rememberedValue22 == empty) {
                                rememberedValue22 = (Function1) s ->
                                        Boolean.valueOf(removeDirectTarget.removeDirectRule((String) s));
                                $composer.updateRememberedValue(rememberedValue22);
                            }
                            Object removeDirectReference = rememberedValue22;
                            $composer.endReplaceGroup();
                            Function1 onRemoveDirectRule = (Function1) removeDirectReference;
                            $composer.startReplaceGroup(-74276988);
                            boolean statusActionChanged = $composer.changed(vpnStatus$delegate) | $composer.changedInstance(activity);
                            Object rememberedValue23 = $composer.rememberedValue();
                            if (statusActionChanged || rememberedValue23 == empty) {
                                rememberedValue23 = new VpnAction(activity, 3, vpnStatus$delegate);
                                $composer.updateRememberedValue(rememberedValue23);
                            }
                            Function0 statusAction = (Function0) rememberedValue23;
                            $composer.endReplaceGroup();
                            // Arguments are positional, and several callbacks share a type, such
                            // as the four rule callbacks. Swapping two of them still compiles but
                            // wires the wrong action.
                            VpnScreens.MainScreen(uiState, status, traffic, groups, connections, launcherAction, vpnCallback,
                                    onRefreshSubscription, activityBiCallback, activityCallback, onLogout, onClearMessage,
                                    uiStateCallback, onAddProxyRule, onRemoveProxyRule, onAddDirectRule, onRemoveDirectRule,
                                    statusAction, $composer, 0, 0);
                            $composer.endReplaceGroup();
                        } else {
                            $composer.startReplaceGroup(1992491526);
                            UiState uiState = (UiState) uiState$delegate.getValue();
                            ProxyViewModel loginTarget = (ProxyViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74269990);
                            boolean loginTargetChanged = $composer.changedInstance(loginTarget);
                            Object rememberedValue11 = $composer.rememberedValue();
                            if (loginTargetChanged || rememberedValue11 == empty) {
                                // login takes three Strings and is handed to the login screen as a
                                // three-argument callback.
                                rememberedValue11 = (Function3) (url, email, password) -> {
                                    loginTarget.login((String) url, (String) email, (String) password); return Unit.INSTANCE; };
                                $composer.updateRememberedValue(rememberedValue11);
                            }
                            Object loginReference = rememberedValue11;
                            $composer.endReplaceGroup();
                            Function3 onLogin = (Function3) loginReference;
                            ProxyViewModel clearTarget = (ProxyViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74268191);
                            boolean clearTargetChanged = $composer.changedInstance(clearTarget);
                            Object rememberedValue12 = $composer.rememberedValue();
                            if (clearTargetChanged || rememberedValue12 == empty) {
                                // This clearMessage reference is separate from the one in the
                                // logged-in branch and has its own remembered slot.
                                rememberedValue12 = (Function0) () -> {
                                    clearTarget.clearMessage(); return Unit.INSTANCE; };
                                $composer.updateRememberedValue(rememberedValue12);
                            }
                            Object clearReference = rememberedValue12;
                            $composer.endReplaceGroup();
                            VpnScreens.LoginScreen(uiState, onLogin, (Function0) clearReference, $composer, 0);
                            $composer.endReplaceGroup();
                        }
                    }
                    return $unit;
                }
            case 1:
                {
                    Composer $composer = (Composer) composer;
                    if ((((Number) changed).intValue() & 3) == 2 && $composer.getSkipping()) {
                        $composer.skipToGroupEnd();
                    } else {
                        // Mode 1 places a mode 0 instance for the same activity inside a surface.
                        VpnScreens.AppSurface((Function2) ComposableLambdaKt.rememberComposableLambda(1183128158, true,
                                new MainScreenContent((MainActivity) p, 0), $composer, 54), $composer, 6);
                    }
                    return $unit;
                }
            case 2:
                {
                    Composer $composer = (Composer) composer;
                    if ((3 & ((Number) changed).intValue()) == 2 && $composer.getSkipping()) {
                        $composer.skipToGroupEnd();
                    } else {
                        // Four custom colors; the rest of the scheme is darkColorScheme's.
                        long accentColor = ColorKt.Color(4282223615L);
                        long darkestColor = ColorKt.Color(4279113510L);
                        long darkColor = ColorKt.Color(4279640111L);
                        long mediumDarkColor = ColorKt.Color(4280166972L);
                        // darkScheme takes the four in this order: primary (also the surface
                        // tint), background, surface and surfaceVariant.
                        // The content is a mode 1 instance, so the nesting is scheme, then
                        // surface, then screen.
                        MaterialThemeKt.MaterialTheme(VpnScreens.darkScheme(accentColor, darkestColor, darkColor, mediumDarkColor), null, null, (Function2)
                                ComposableLambdaKt.rememberComposableLambda(720276035, true, new MainScreenContent((MainActivity) p, 1), $composer, 54), $composer, 3072, 6);
                    }
                    return $unit;
                }
            default:
                {
                    Composer $composer = (Composer) composer;
                    if ((((Number) changed).intValue() & 3) == 2 && $composer.getSkipping()) {
                        $composer.skipToGroupEnd();
                    } else {
                        // The default mode renders owner as plain text, so owner must be a String
                        // here.
                        VpnScreens.PlainText((String) p, $composer, 0);
                    }
                    return $unit;
                }
        }
    }
}
