package app.ui;

import D.G0_2;
import D.L0_2;
import G.T0_2;
import G.X0_2;
import G.c1_2;
import G.d1_2;
import android.content.Context;
import android.content.ContextWrapper;
import com.solsabex.vpn.ui.MainActivity;
import com.solsabex.vpn.vpn.SingBoxCommander;
import com.solsabex.vpn.vpn.TrafficStats;
import com.solsabex.vpn.vpn.VpnCallback;
import com.solsabex.vpn.vpn.VpnState;
import com.solsabex.vpn.vpn.VpnStatus;

import java.util.List;

/**
 * Composable content chosen by {@code mode}: 0 shows the main or login screen, 1 wraps mode 0 in a
 * surface, 2 applies the color scheme around mode 1, any other mode shows {@code owner} as text.
 */
public final class MainScreenContent implements I1.p_2 {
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
        v1.r_2 $unit = v1.r_2.a;
        Object p = this.owner;
        switch (mode) {
            case 0:
                {
                    G.s_2 $composer = (G.s_2) composer;
                    // When the low two bits of changed equal 2 and $composer.F() holds, only
                    // $composer.U() runs and nothing is rendered. Any other bit pattern renders
                    // the body.
                    if ((((Number) changed).intValue() & 3) == 2 && $composer.F()) {
                        $composer.U();
                    } else {
                        MainActivity activity = (MainActivity) p;
                        MainViewModel viewModel = MainActivity.viewModelOf(activity);
                        z1.k_2 coroutineContext = z1.k_2.c;
                        Y1.W_2 stateFlow = viewModel.state;
                        Object initialValue = stateFlow.getValue();
                        // The collector is rebuilt when either the coroutine context or the state
                        // flow instance changes. `|` does not short-circuit, so both checks run on
                        // every pass; `||` would skip the second check whenever the first is true.
                        boolean collectorKeysChanged = $composer.i(coroutineContext) | $composer.i(stateFlow);
                        Object rememberedValue = $composer.P();
                        G.a0_2 empty = G.m_2.a;
                        // `empty` marks a slot where nothing is stored yet, so the first
                        // composition always builds the object.
                        if (collectorKeysChanged || rememberedValue == empty) {
                            rememberedValue = new X0_2(coroutineContext, stateFlow, null);
                            $composer.j0(rememberedValue);
                        }
                        I1.p_2 collector = (I1.p_2) rememberedValue;
                        Object rememberedValue2 = $composer.P();
                        // The ui-state holder has no keys. It is built once, seeded with the
                        // flow's value at first composition, and a later change of stateFlow keeps
                        // the old holder.
                        if (rememberedValue2 == empty) {
                            rememberedValue2 = G.d_2.K(initialValue, G.a0_2.m);
                            $composer.j0(rememberedValue2);
                        }
                        G.g0_2 uiState$delegate = (G.g0_2) rememberedValue2;
                        boolean collectorChanged = $composer.i(collector);
                        Object rememberedValue3 = $composer.P();
                        // T0_2 is rebuilt whenever the collector changes, so it always pairs the
                        // current collector with the same ui-state holder.
                        if (collectorChanged || rememberedValue3 == empty) {
                            rememberedValue3 = new T0_2(collector, uiState$delegate, null);
                            $composer.j0(rememberedValue3);
                        }
                        // The collector runs with stateFlow and coroutineContext as its keys.
                        G.d_2.e(stateFlow, coroutineContext, (I1.p_2) rememberedValue3, $composer);
                        // Status, traffic, groups and connections are read from the VpnState and
                        // SingBoxCommander singletons, not from the view model.
                        G.g0_2 vpnStatus$delegate = m2.l_2.p(VpnState.INSTANCE.getStatus(), $composer);
                        SingBoxCommander commander = SingBoxCommander.INSTANCE;
                        c1_2 traffic$delegate = m2.l_2.p(commander.getTraffic(), $composer);
                        c1_2 groups$delegate = m2.l_2.p(commander.getGroups(), $composer);
                        c1_2 connections$delegate = m2.l_2.p(commander.getConnections(), $composer);
                        E0.a_2 contract = new E0.a_2(14, false);
                        $composer.Z(-74378899);
                        boolean activityChanged = $composer.i(activity);
                        Object rememberedValue4 = $composer.P();
                        if (activityChanged || rememberedValue4 == empty) {
                            // ActivityCallback kind 0 becomes the result handler. It is rebuilt
                            // only when the activity instance changes.
                            rememberedValue4 = new ActivityCallback(activity, 0);
                            $composer.j0(rememberedValue4);
                        }
                        I1.l_2 onResult = (I1.l_2) rememberedValue4;
                        $composer.r(false);
                        $composer.a0(-1408504823);
                        G.d_2.N(contract, $composer);
                        G.g0_2 currentOnResult = G.d_2.N(onResult, $composer);
                        String key = (String) i0.c_2.X(new Object[0], null, c.b_2.i, $composer, 3072, 6);
                        G.C_2 registryOwnerLocal = c.d_2.a;
                        $composer.a0(1418020823);
                        e.f registryOwner = (e.f) $composer.l(c.d_2.a);
                        // Fallback when no registry owner is provided locally: walk base contexts
                        // starting from the current Context. The walk stops at the first
                        // ContextWrapper that is also an e.f. A context that is not a
                        // ContextWrapper ends it with null.
                        if (registryOwner == null) {
                            // Walk the context chain until a registry owner is found.
                            Context hostContext = (Context) $composer.l(r0.T_2.b);
                            while (true) {
                                if (hostContext instanceof ContextWrapper) {
                                    if (!(hostContext instanceof e.f)) {
                                        hostContext = ((ContextWrapper) hostContext).getBaseContext();
                                        continue;
                                    }
                                } else {
                                    hostContext = null;
                                }
                                registryOwner = (e.f) hostContext;
                                break;
                            }
                        }
                        $composer.r(false);
                        // Composition fails here with IllegalStateException when neither source
                        // yields an owner.
                        if (registryOwner == null) {
                            String message = "No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner";
                            throw new IllegalStateException(message.toString());
                        }
                        // The owner is assumed to be a b.l_2; any other e.f implementation fails
                        // this cast.
                        b.l_2 componentActivity = (b.l_2) registryOwner;
                        $composer.a0(-1672765924);
                        Object rememberedValue5 = $composer.P();
                        // The holder and the launcher have no keys. Each is built once at this
                        // position and kept across recompositions, so callers that captured
                        // launcher keep the same reference.
                        if (rememberedValue5 == empty) {
                            rememberedValue5 = new c.a_2();
                            $composer.j0(rememberedValue5);
                        }
                        c.a_2 launcherHolder = (c.a_2) rememberedValue5;
                        $composer.r(false);
                        $composer.a0(-1672765850);
                        Object rememberedValue6 = $composer.P();
                        if (rememberedValue6 == empty) {
                            rememberedValue6 = new c.e_2(launcherHolder);
                            $composer.j0(rememberedValue6);
                        }
                        c.e_2 launcher = (c.e_2) rememberedValue6;
                        $composer.r(false);
                        $composer.a0(-1672765582);
                        boolean holderChanged = $composer.g(launcherHolder);
                        b.j_2 registry = componentActivity.o;
                        // The registration lambda is rebuilt when any of holder, registry, key,
                        // contract or currentOnResult changes.
                        boolean registrationChanged = holderChanged | $composer.g(registry) | $composer.g(key)
                                | $composer.g(contract) | $composer.g(currentOnResult);
                        Object rememberedValue7 = $composer.P();
                        if (registrationChanged || rememberedValue7 == empty) {
                            rememberedValue7 = new O0.c_2(launcherHolder, registry, key, contract, currentOnResult);
                            $composer.j0(rememberedValue7);
                        }
                        I1.l_2 registerEffect = (I1.l_2) rememberedValue7;
                        $composer.r(false);
                        // The effect is keyed only on registry, key and contract. A new onResult
                        // alone does not replace it, and a registerEffect rebuilt from a newer
                        // currentOnResult is not picked up by an existing effect.
                        boolean effectKeysChanged = $composer.g(registry) | $composer.g(key) | $composer.g(contract);
                        Object rememberedValue8 = $composer.P();
                        if (effectKeysChanged || rememberedValue8 == empty) {
                            rememberedValue8 = new G.K_2(registerEffect);
                            $composer.j0(rememberedValue8);
                        }
                        G.K_2 disposableEffect = (G.K_2) rememberedValue8;
                        $composer.r(false);
                        VpnStatus vpnStatus = (VpnStatus) vpnStatus$delegate.getValue();
                        $composer.Z(-74369900);
                        // Rebuilt when the status delegate or the activity changes. The current
                        // VpnStatus value is passed alongside it below.
                        boolean statusEffectChanged = $composer.g(vpnStatus$delegate) | $composer.i(activity);
                        Object rememberedValue9 = $composer.P();
                        if (statusEffectChanged || rememberedValue9 == empty) {
                            rememberedValue9 = new VpnStatusEffect(activity, vpnStatus$delegate, null);
                            $composer.j0(rememberedValue9);
                        }
                        I1.p_2 onStatusChanged = (I1.p_2) rememberedValue9;
                        $composer.r(false);
                        G.d_2.d($composer, onStatusChanged, vpnStatus);
                        Boolean loggedIn = ((UiState) uiState$delegate.getValue()).loggedIn;
                        Boolean pendingAutoConnect = ((UiState) uiState$delegate.getValue()).pendingAutoConnect;
                        $composer.Z(-74353889);
                        boolean autoConnectChanged = $composer.g(uiState$delegate) | $composer.g(vpnStatus$delegate)
                                | $composer.i(activity) | $composer.i(launcher);
                        Object rememberedValue10 = $composer.P();
                        if (autoConnectChanged || rememberedValue10 == empty) {
                            rememberedValue10 = new AutoConnectEffect((MainActivity) p, launcher, uiState$delegate,
                                    vpnStatus$delegate, null);
                            $composer.j0(rememberedValue10);
                        }
                        I1.p_2 autoConnect = (I1.p_2) rememberedValue10;
                        $composer.r(false);
                        // loggedIn and pendingAutoConnect are read as boxed Booleans and passed as
                        // the two keys for autoConnect.
                        G.d_2.e(loggedIn, pendingAutoConnect, autoConnect, $composer);
                        boolean isLoggedIn = ((UiState) uiState$delegate.getValue()).loggedIn;
                        A0.t_2 viewModelDelegate = activity.viewModelDelegate;
                        // Logged-in users get the full main screen. Otherwise only the login form
                        // is composed, and none of the main-screen callbacks are created.
                        if (isLoggedIn) {
                            $composer.Z(1990422710);
                            UiState uiState = (UiState) uiState$delegate.getValue();
                            VpnStatus status = (VpnStatus) vpnStatus$delegate.getValue();
                            TrafficStats traffic = (TrafficStats) traffic$delegate.getValue();
                            List groups = (List) groups$delegate.getValue();
                            List connections = (List) connections$delegate.getValue();
                            $composer.Z(-74332324);
                            boolean launcherActionChanged = $composer.i(activity) | $composer.i(launcher);
                            Object rememberedValue11 = $composer.P();
                            if (launcherActionChanged || rememberedValue11 == empty) {
                                // VpnAction kind 2 captures the launcher; kind 3 further down
                                // captures the status delegate instead.
                                rememberedValue11 = new VpnAction(activity, 2, launcher);
                                $composer.j0(rememberedValue11);
                            }
                            I1.a_2 launcherAction = (I1.a_2) rememberedValue11;
                            $composer.r(false);
                            $composer.Z(-74329383);
                            boolean vpnCallbackChanged = $composer.i(activity);
                            Object rememberedValue12 = $composer.P();
                            if (vpnCallbackChanged || rememberedValue12 == empty) {
                                rememberedValue12 = new VpnCallback(activity, 1);
                                $composer.j0(rememberedValue12);
                            }
                            I1.a_2 vpnCallback = (I1.a_2) rememberedValue12;
                            $composer.r(false);
                            // Each view-model method reference is rebuilt only when the instance
                            // returned by viewModelDelegate changes, so recompositions reuse the
                            // same callback objects.
                            MainViewModel refreshTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.Z(-74322808);
                            boolean refreshTargetChanged = $composer.i(refreshTarget);
                            Object rememberedValue13 = $composer.P();
                            if (refreshTargetChanged || rememberedValue13 == empty) {
                                rememberedValue13 = new X.e_2(0, refreshTarget, MainViewModel.class, "refreshSubscription",
                                        "refreshSubscription()V", 0, 6);
                                $composer.j0(rememberedValue13);
                            }
                            P1.g_2 refreshReference = (P1.g_2) rememberedValue13;
                            $composer.r(false);
                            I1.a_2 onRefreshSubscription = (I1.a_2) refreshReference;
                            $composer.Z(-74320610);
                            boolean biCallbackChanged = $composer.i(activity);
                            Object rememberedValue14 = $composer.P();
                            if (biCallbackChanged || rememberedValue14 == empty) {
                                rememberedValue14 = new ActivityBiCallback(activity);
                                $composer.j0(rememberedValue14);
                            }
                            I1.p_2 activityBiCallback = (I1.p_2) rememberedValue14;
                            $composer.r(false);
                            $composer.Z(-74317523);
                            boolean activityCallbackChanged = $composer.i(activity);
                            Object rememberedValue15 = $composer.P();
                            if (activityCallbackChanged || rememberedValue15 == empty) {
                                rememberedValue15 = new ActivityCallback(activity, 1);
                                $composer.j0(rememberedValue15);
                            }
                            I1.l_2 activityCallback = (I1.l_2) rememberedValue15;
                            $composer.r(false);
                            MainViewModel logoutTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.Z(-74305413);
                            boolean logoutTargetChanged = $composer.i(logoutTarget);
                            Object rememberedValue16 = $composer.P();
                            if (logoutTargetChanged || rememberedValue16 == empty) {
                                rememberedValue16 = new X.e_2(0, logoutTarget, MainViewModel.class, "logout", "logout()V", 0, 7);
                                $composer.j0(rememberedValue16);
                            }
                            P1.g_2 logoutReference = (P1.g_2) rememberedValue16;
                            $composer.r(false);
                            I1.a_2 onLogout = (I1.a_2) logoutReference;
                            MainViewModel clearTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.Z(-74303583);
                            boolean clearTargetChanged = $composer.i(clearTarget);
                            Object rememberedValue17 = $composer.P();
                            if (clearTargetChanged || rememberedValue17 == empty) {
                                rememberedValue17 = new X.e_2(0, clearTarget, MainViewModel.class, "clearMessage",
                                        "clearMessage()V", 0, 8);
                                $composer.j0(rememberedValue17);
                            }
                            P1.g_2 clearReference = (P1.g_2) rememberedValue17;
                            $composer.r(false);
                            I1.a_2 onClearMessage = (I1.a_2) clearReference;
                            $composer.Z(-74301224);
                            // The keys cover both delegates and the activity because
                            // UiStateCallback captures all three.
                            boolean uiStateCallbackChanged = $composer.g(uiState$delegate) | $composer.i(activity)
                                    | $composer.g(vpnStatus$delegate);
                            Object rememberedValue18 = $composer.P();
                            if (uiStateCallbackChanged || rememberedValue18 == empty) {
                                rememberedValue18 = new UiStateCallback(activity, uiState$delegate, vpnStatus$delegate);
                                $composer.j0(rememberedValue18);
                            }
                            I1.l_2 uiStateCallback = (I1.l_2) rememberedValue18;
                            $composer.r(false);
                            MainViewModel addProxyTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.Z(-74285599);
                            boolean addProxyTargetChanged = $composer.i(addProxyTarget);
                            Object rememberedValue19 = $composer.P();
                            if (addProxyTargetChanged || rememberedValue19 == empty) {
                                // The four rule references share one shape: they take a String and
                                // return a boolean. Only the method name and the final number
                                // differ.
                                rememberedValue19 = new r0.p_2(1, addProxyTarget, MainViewModel.class, "addProxyRule",
                                        "addProxyRule(Ljava/lang/String;)Z", 0, 2);
                                $composer.j0(rememberedValue19);
                            }
                            P1.g_2 addProxyReference = (P1.g_2) rememberedValue19;
                            $composer.r(false);
                            I1.l_2 onAddProxyRule = (I1.l_2) addProxyReference;
                            MainViewModel removeProxyTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.Z(-74283484);
                            boolean removeProxyTargetChanged = $composer.i(removeProxyTarget);
                            Object rememberedValue20 = $composer.P();
                            if (removeProxyTargetChanged || rememberedValue20 == empty) {
                                rememberedValue20 = new r0.p_2(1, removeProxyTarget, MainViewModel.class, "removeProxyRule",
                                        "removeProxyRule(Ljava/lang/String;)Z", 0, 3);
                                $composer.j0(rememberedValue20);
                            }
                            P1.g_2 removeProxyReference = (P1.g_2) rememberedValue20;
                            $composer.r(false);
                            I1.l_2 onRemoveProxyRule = (I1.l_2) removeProxyReference;
                            MainViewModel addDirectTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.Z(-74281342);
                            boolean addDirectTargetChanged = $composer.i(addDirectTarget);
                            Object rememberedValue21 = $composer.P();
                            if (addDirectTargetChanged || rememberedValue21 == empty) {
                                rememberedValue21 = new r0.p_2(1, addDirectTarget, MainViewModel.class, "addDirectRule",
                                        "addDirectRule(Ljava/lang/String;)Z", 0, 4);
                                $composer.j0(rememberedValue21);
                            }
                            P1.g_2 addDirectReference = (P1.g_2) rememberedValue21;
                            $composer.r(false);
                            I1.l_2 onAddDirectRule = (I1.l_2) addDirectReference;
                            MainViewModel removeDirectTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.Z(-74279163);
                            boolean removeDirectTargetChanged = $composer.i(removeDirectTarget);
                            Object rememberedValue22 = $composer.P();
                            if (removeDirectTargetChanged || rememberedValue22 == empty) {
                                rememberedValue22 = new r0.p_2(1, removeDirectTarget, MainViewModel.class, "removeDirectRule",
                                        "removeDirectRule(Ljava/lang/String;)Z", 0, 5);
                                $composer.j0(rememberedValue22);
                            }
                            P1.g_2 removeDirectReference = (P1.g_2) rememberedValue22;
                            $composer.r(false);
                            I1.l_2 onRemoveDirectRule = (I1.l_2) removeDirectReference;
                            $composer.Z(-74276988);
                            boolean statusActionChanged = $composer.g(vpnStatus$delegate) | $composer.i(activity);
                            Object rememberedValue23 = $composer.P();
                            if (statusActionChanged || rememberedValue23 == empty) {
                                rememberedValue23 = new VpnAction(activity, 3, vpnStatus$delegate);
                                $composer.j0(rememberedValue23);
                            }
                            I1.a_2 statusAction = (I1.a_2) rememberedValue23;
                            $composer.r(false);
                            // Arguments are positional, and several callbacks share a type, such
                            // as the four rule callbacks. Swapping two of them still compiles but
                            // wires the wrong action.
                            VpnScreens.MainScreen(uiState, status, traffic, groups, connections, launcherAction, vpnCallback,
                                    onRefreshSubscription, activityBiCallback, activityCallback, onLogout, onClearMessage,
                                    uiStateCallback, onAddProxyRule, onRemoveProxyRule, onAddDirectRule, onRemoveDirectRule,
                                    statusAction, $composer, 0, 0);
                            $composer.r(false);
                        } else {
                            $composer.Z(1992491526);
                            UiState uiState = (UiState) uiState$delegate.getValue();
                            MainViewModel loginTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.Z(-74269990);
                            boolean loginTargetChanged = $composer.i(loginTarget);
                            Object rememberedValue11 = $composer.P();
                            if (loginTargetChanged || rememberedValue11 == empty) {
                                // login takes three Strings and is handed to the login screen as a
                                // three-argument callback.
                                rememberedValue11 = new r0.o_2(3, loginTarget, MainViewModel.class, "login",
                                        "login(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", 0, 1);
                                $composer.j0(rememberedValue11);
                            }
                            P1.g_2 loginReference = (P1.g_2) rememberedValue11;
                            $composer.r(false);
                            I1.q_2 onLogin = (I1.q_2) loginReference;
                            MainViewModel clearTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.Z(-74268191);
                            boolean clearTargetChanged = $composer.i(clearTarget);
                            Object rememberedValue12 = $composer.P();
                            if (clearTargetChanged || rememberedValue12 == empty) {
                                // This clearMessage reference is separate from the one in the
                                // logged-in branch and has its own remembered slot.
                                rememberedValue12 = new X.e_2(0, clearTarget, MainViewModel.class, "clearMessage",
                                        "clearMessage()V", 0, 5);
                                $composer.j0(rememberedValue12);
                            }
                            P1.g_2 clearReference = (P1.g_2) rememberedValue12;
                            $composer.r(false);
                            m2.l_2.c(uiState, onLogin, (I1.a_2) clearReference, $composer, 0);
                            $composer.r(false);
                        }
                    }
                    return $unit;
                }
            case 1:
                {
                    G.s_2 $composer = (G.s_2) composer;
                    if ((((Number) changed).intValue() & 3) == 2 && $composer.F()) {
                        $composer.U();
                    } else {
                        // Mode 1 places a mode 0 instance for the same activity inside G0_2.a.
                        G0_2.a(null, null, 0L, 0L, 0.0F,
                                O.f.b(1183128158, new MainScreenContent((MainActivity) p, 0), $composer), $composer,
                                12582912, 127);
                    }
                    return $unit;
                }
            case 2:
                {
                    G.s_2 $composer = (G.s_2) composer;
                    if ((3 & ((Number) changed).intValue()) == 2 && $composer.F()) {
                        $composer.U();
                    } else {
                        // Four custom colors; the rest of the scheme comes from F.a_2.
                        long accentColor = Z.L_2.d(4282223615L);
                        long darkestColor = Z.L_2.d(4279113510L);
                        long darkColor = Z.L_2.d(4279640111L);
                        long mediumDarkColor = Z.L_2.d(4280166972L);
                        d1_2 themeValue = D.m_2.a;
                        // D.k_2 takes its colors by position, so accentColor fills the first and
                        // twentieth slots, and one shifted argument moves every following color.
                        // The content is a mode 1 instance, so the nesting is scheme, then
                        // surface, then screen.
                        D.G_2.a(new D.k_2(accentColor, F.a_2.i, F.a_2.s, F.a_2.j, F.a_2.d, F.a_2.u, F.a_2.k,
                                F.a_2.v, F.a_2.l, F.a_2.D, F.a_2.o, F.a_2.E, F.a_2.p, darkestColor, F.a_2.f_2,
                                darkColor, F.a_2.m, mediumDarkColor, F.a_2.n, accentColor, F.a_2.e, F.a_2.c,
                                F.a_2.a, F.a_2.g, F.a_2.b, F.a_2.h, F.a_2.q, F.a_2.r, F.a_2.t, F.a_2.w, F.a_2.C,
                                F.a_2.x, F.a_2.y, F.a_2.z, F.a_2.A, F.a_2.B), null, null,
                                O.f.b(720276035, new MainScreenContent((MainActivity) p, 1), $composer), $composer, 3072);
                    }
                    return $unit;
                }
            default:
                {
                    G.s_2 $composer = (G.s_2) composer;
                    if ((((Number) changed).intValue() & 3) == 2 && $composer.F()) {
                        $composer.U();
                    } else {
                        // The default mode renders owner as plain text, so owner must be a String
                        // here.
                        L0_2.b((String) p, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                null, $composer, 0, 0, 131070);
                    }
                    return $unit;
                }
        }
    }
}
