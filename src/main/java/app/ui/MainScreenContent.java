/*
 * Builds the app's root Compose UI as a Function2 over a Composer and a changed mask, selected by
 * mode. The modes nest: 2 sets a dark scheme around a mode 1 instance, and 1 puts a mode 0
 * instance in AppSurface. Mode 0 collects view-model, VPN status and commander flows, registers an
 * activity-result launcher and starts three launched effects. It then shows MainScreen when the
 * user is logged in and LoginScreen otherwise. Each callback passed down is cached in a Composer
 * slot and rebuilt only when its keys change.
 */
package app.ui;

import androidx.activity.compose.ActivityResultLauncherHolder;
import androidx.activity.compose.LocalActivityResultRegistryOwner;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import android.content.Context;
import android.content.ContextWrapper;
import com.solsabex.vpn.ui.MainActivity;
import com.solsabex.vpn.vpn.SingBoxCommander;
import com.solsabex.vpn.vpn.TrafficStats;
import com.solsabex.vpn.vpn.VpnCallback;
import com.solsabex.vpn.vpn.VpnState;
import com.solsabex.vpn.vpn.VpnStatus;

import java.util.List;
import java.util.UUID;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.reflect.KFunction;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Composable content chosen by {@code mode}: 0 shows the main or login screen, 1 wraps mode 0 in a
 * surface, 2 applies the color scheme around mode 1, any other mode shows {@code owner} as text.
 */
public final class MainScreenContent implements Function2 {
    /**
     * Read on every invoke. Modes 1 and 2 build children with modes 0 and 1, so a mode 2 root
     * composes all three layers in turn.
     */
    public final int mode;
    /**
     * Mode 0 casts this to MainActivity, and modes 1 and 2 pass it unchanged to their children.
     * Any other mode casts it to String. A mismatched owner fails with ClassCastException only
     * when that branch runs.
     */
    public final Object owner;

    public MainScreenContent(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Returns Unit in every branch. The Composer argument records slots and groups, and the
     * changed argument is an int mask whose low two bits decide whether the whole body may be
     * skipped.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit $unit = Unit.INSTANCE;
        Object p = this.owner;
        switch (mode) {
            case 0:
                {
                    Composer $composer = (Composer) composer;
                    // When the low two bits of changed equal 2 and $composer.getSkipping() holds,
                    // only $composer.skipToGroupEnd() runs and nothing is rendered. Any other bit
                    // pattern renders the body.
                    if ((((Number) changed).intValue() & 3) == 2 && $composer.getSkipping()) {
                        // Skipping leaves the slots from the previous pass in place, so the
                        // remembered state, effects and launcher registration below survive a
                        // skipped pass unchanged.
                        $composer.skipToGroupEnd();
                    } else {
                        // The activity instance is also a key for many cached callbacks below, so
                        // a new activity object rebuilds each of them.
                        MainActivity activity = (MainActivity) p;
                        // This view model supplies only the state flow. The callbacks further down
                        // take their targets from activity.viewModelDelegate instead.
                        MainViewModel viewModel = MainActivity.viewModelOf(activity);
                        EmptyCoroutineContext coroutineContext = EmptyCoroutineContext.INSTANCE;
                        StateFlow stateFlow = viewModel.getState();
                        // Used only as the seed when the ui-state holder is first created. Later
                        // values arrive through the launched effect.
                        Object initialValue = stateFlow.getValue();
                        // The non-short-circuit | runs both checks on every pass, because each
                        // changed call reads and writes its own slot. Using || would skip the
                        // second call whenever the first is true, which would shift every later
                        // slot.
                        boolean collectorKeysChanged = $composer.changedInstance(coroutineContext) | $composer.changedInstance(stateFlow);
                        Object rememberedValue = $composer.rememberedValue();
                        Object empty = Composer.Companion.getEmpty();
                        // A slot equal to Composer.Companion.getEmpty() has never been written. So
                        // the producer is built on the first composition, or whenever the context
                        // or flow instance differs from the last pass.
                        if (collectorKeysChanged || rememberedValue == empty) {
                            rememberedValue = new FlowStateProducer(coroutineContext, stateFlow);
                            $composer.updateRememberedValue(rememberedValue);
                        }
                        // Read back from the slot. This is the block the collection effect runs,
                        // not the state holder itself.
                        Function2 collector = (Function2) rememberedValue;
                        Object rememberedValue2 = $composer.rememberedValue();
                        // This holder has no keys, so it is created once per position. A new flow
                        // instance writes into the same holder instead of resetting it to that
                        // flow's current value.
                        if (rememberedValue2 == empty) {
                            rememberedValue2 = SnapshotStateKt.mutableStateOf(initialValue, SnapshotStateKt.structuralEqualityPolicy());
                            $composer.updateRememberedValue(rememberedValue2);
                        }
                        MutableState uiState$delegate = (MutableState) rememberedValue2;
                        boolean collectorChanged = $composer.changedInstance(collector);
                        Object rememberedValue3 = $composer.rememberedValue();
                        // The effect is rebuilt whenever the collector changes, so it always pairs
                        // the current collector with the same ui-state holder.
                        if (collectorChanged || rememberedValue3 == empty) {
                            rememberedValue3 = new ProduceStateEffect(collector, uiState$delegate);
                            $composer.updateRememberedValue(rememberedValue3);
                        }
                        // The effect is keyed on the flow and the context, so its coroutine is
                        // cancelled and relaunched only when one of them changes. A rebuilt effect
                        // lambda alone does not restart it, because the lambda is not a key.
                        EffectsKt.LaunchedEffect(stateFlow, coroutineContext, (Function2) rememberedValue3, $composer, 0);
                        // These four collectAsState calls keep collecting while this position
                        // stays in composition. Reading their delegates below subscribes this
                        // scope, so each emission recomposes it.
                        MutableState vpnStatus$delegate = (MutableState) SnapshotStateKt.collectAsState(VpnState.INSTANCE.getStatus(), null, $composer, 0, 1);
                        SingBoxCommander commander = SingBoxCommander.INSTANCE;
                        State traffic$delegate = SnapshotStateKt.collectAsState(commander.getTraffic(), null, $composer, 0, 1);
                        State groups$delegate = SnapshotStateKt.collectAsState(commander.getGroups(), null, $composer, 0, 1);
                        State connections$delegate = SnapshotStateKt.collectAsState(commander.getConnections(), null, $composer, 0, 1);
                        // A new contract object is made on each pass. It is routed through
                        // rememberUpdatedState, so the launcher uses the latest contract.
                        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
                        // Every start call in this body must be matched by an end call of the same
                        // kind before the next sibling group opens. The integer keys only need to
                        // stay distinct and unchanged.
                        $composer.startReplaceGroup(-74378899);
                        boolean activityChanged = $composer.changedInstance(activity);
                        Object rememberedValue4 = $composer.rememberedValue();
                        if (activityChanged || rememberedValue4 == empty) {
                            // The launcher's result callback. It is rebuilt only when the activity
                            // instance changes.
                            rememberedValue4 = new ActivityCallback(activity, 0);
                            $composer.updateRememberedValue(rememberedValue4);
                        }
                        Function1 onResult = (Function1) rememberedValue4;
                        $composer.endReplaceGroup();
                        // The launcher setup inside this group runs in a fixed order: remember the
                        // latest contract and callback, pick a saved key, find a registry, create
                        // the holder and launcher, then build the registration and its disposable
                        // effect.
                        $composer.startReplaceableGroup(-1408504823);
                        // rememberUpdatedState keeps one State per slot and writes the new value
                        // into it on each pass. Code holding currentOnResult therefore sees the
                        // latest callback without registering again.
                        State currentContract = SnapshotStateKt.rememberUpdatedState(contract, $composer, 0);
                        State currentOnResult = SnapshotStateKt.rememberUpdatedState(onResult, $composer, 0);
                        // The UUID factory runs only when no saved value exists. After saved state
                        // is restored the same string comes back, so the launcher registers under
                        // the same key in the registry.
                        String key = (String) RememberSaveableKt.rememberSaveable(new Object[0], null, null,
                                (Function0<String>) () -> UUID.randomUUID().toString(), $composer, 3072, 6);
                        $composer.startReplaceableGroup(1418020823);
                        // A registry owner supplied through the composition local takes priority.
                        // The context walk below runs only when none is provided.
                        ActivityResultRegistryOwner registryOwner = LocalActivityResultRegistryOwner.INSTANCE.getCurrent($composer, 6);
                        // Fallback when no registry owner is provided locally: walk base contexts
                        // starting from the current Context. The walk stops at the first
                        // ContextWrapper that is also an ActivityResultRegistryOwner. A context
                        // that is not a ContextWrapper ends it with null.
                        if (registryOwner == null) {
                            // Walk the context chain until a registry owner is found.
                            Context hostContext = (Context) $composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
                            while (true) {
                                if (hostContext instanceof ContextWrapper) {
                                    if (!(hostContext instanceof ActivityResultRegistryOwner)) {
                                        // A null base context is not a ContextWrapper, so it also
                                        // ends the walk with null rather than looping.
                                        hostContext = ((ContextWrapper) hostContext).getBaseContext();
                                        continue;
                                    }
                                } else {
                                    hostContext = null;
                                }
                                // On the success path hostContext is a ContextWrapper that
                                // implements ActivityResultRegistryOwner, so the cast holds. On
                                // the other path the cast is applied to null.
                                registryOwner = (ActivityResultRegistryOwner) hostContext;
                                break;
                            }
                        }
                        // The group closes after both lookup paths and before the null check.
                        $composer.endReplaceableGroup();
                        // Neither the composition local nor the context chain produced an owner.
                        // Without a registry no launcher can be registered, so composition stops
                        // here.
                        if (registryOwner == null) {
                            throw new IllegalStateException("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner");
                        }
                        $composer.startReplaceableGroup(-1672765924);
                        // The holder is remembered without keys, so one holder lives as long as
                        // this position. The launcher and the registration share it.
                        Object rememberedValue5 = $composer.rememberedValue();
                        if (rememberedValue5 == empty) {
                            rememberedValue5 = new ActivityResultLauncherHolder();
                            $composer.updateRememberedValue(rememberedValue5);
                        }
                        ActivityResultLauncherHolder launcherHolder = (ActivityResultLauncherHolder) rememberedValue5;
                        $composer.endReplaceableGroup();
                        $composer.startReplaceableGroup(-1672765850);
                        Object rememberedValue6 = $composer.rememberedValue();
                        if (rememberedValue6 == empty) {
                            // The launcher also has no keys, so callers keep one stable launcher
                            // object. It reads the contract through currentContract, so later
                            // contracts are seen without replacing the launcher.
                            rememberedValue6 = new ManagedActivityResultLauncher(launcherHolder, currentContract);
                            $composer.updateRememberedValue(rememberedValue6);
                        }
                        ManagedActivityResultLauncher launcher = (ManagedActivityResultLauncher) rememberedValue6;
                        $composer.endReplaceableGroup();
                        $composer.startReplaceableGroup(-1672765582);
                        // The registration is rebuilt when the holder, registry, key, contract or
                        // callback holder changes. All five checks run every time so the slot
                        // order stays fixed.
                        boolean holderChanged = $composer.changed(launcherHolder);
                        ActivityResultRegistry registry = registryOwner.getActivityResultRegistry();
                        boolean registrationChanged = holderChanged | $composer.changed(registry) | $composer.changed(key)
                                | $composer.changed(contract) | $composer.changed(currentOnResult);
                        Object rememberedValue7 = $composer.rememberedValue();
                        if (registrationChanged || rememberedValue7 == empty) {
                            rememberedValue7 = new LauncherRegistration(launcherHolder, registry, key, contract, currentOnResult);
                            $composer.updateRememberedValue(rememberedValue7);
                        }
                        Function1 registerEffect = (Function1) rememberedValue7;
                        $composer.endReplaceableGroup();
                        // This effect is keyed on registry, key and contract only. The
                        // registration lambda it wraps is taken from the slot above.
                        boolean effectKeysChanged = $composer.changed(registry) | $composer.changed(key) | $composer.changed(contract);
                        Object rememberedValue8 = $composer.rememberedValue();
                        if (effectKeysChanged || rememberedValue8 == empty) {
                            rememberedValue8 = new RememberedDisposableEffect(registerEffect);
                            $composer.updateRememberedValue(rememberedValue8);
                        }
                        RememberedDisposableEffect disposableEffect = (RememberedDisposableEffect) rememberedValue8;
                        $composer.endReplaceableGroup();
                        // Used as the LaunchedEffect key, so the status effect restarts each time
                        // the collected status value changes.
                        VpnStatus vpnStatus = (VpnStatus) vpnStatus$delegate.getValue();
                        $composer.startReplaceGroup(-74369900);
                        // changed compares the State holder here, not its value, so a status
                        // change alone does not rebuild this lambda. The restart comes from the
                        // vpnStatus key on the LaunchedEffect call.
                        boolean statusEffectChanged = $composer.changed(vpnStatus$delegate) | $composer.changedInstance(activity);
                        Object rememberedValue9 = $composer.rememberedValue();
                        if (statusEffectChanged || rememberedValue9 == empty) {
                            rememberedValue9 = new VpnStatusEffect(activity, vpnStatus$delegate);
                            $composer.updateRememberedValue(rememberedValue9);
                        }
                        Function2 onStatusChanged = (Function2) rememberedValue9;
                        $composer.endReplaceGroup();
                        // Runs the cached status lambda in a coroutine keyed on the current status
                        // value.
                        EffectsKt.LaunchedEffect(vpnStatus, onStatusChanged, $composer, 0);
                        // Both flags are effect keys. For example, loggedIn turning from false to
                        // true after a login restarts the auto-connect effect.
                        Boolean loggedIn = ((UiState) uiState$delegate.getValue()).loggedIn;
                        Boolean pendingAutoConnect = ((UiState) uiState$delegate.getValue()).pendingAutoConnect;
                        $composer.startReplaceGroup(-74353889);
                        // Rebuilt when the ui-state holder, status holder, activity or launcher
                        // changes. The lambda captures holders, not values, so it reads current
                        // values when it runs.
                        boolean autoConnectChanged = $composer.changed(uiState$delegate) | $composer.changed(vpnStatus$delegate)
                                | $composer.changedInstance(activity) | $composer.changedInstance(launcher);
                        Object rememberedValue10 = $composer.rememberedValue();
                        if (autoConnectChanged || rememberedValue10 == empty) {
                            rememberedValue10 = new AutoConnectEffect(activity, launcher, uiState$delegate,
                                    vpnStatus$delegate);
                            $composer.updateRememberedValue(rememberedValue10);
                        }
                        Function2 autoConnect = (Function2) rememberedValue10;
                        $composer.endReplaceGroup();
                        // Keyed on the two flags only. A rebuilt autoConnect lambda takes effect
                        // only at the next restart caused by a flag change.
                        EffectsKt.LaunchedEffect(loggedIn, pendingAutoConnect, autoConnect, $composer, 0);
                        // Read again after the effects so the branch below follows the latest ui
                        // state. A login or logout recomposes this scope into the other branch.
                        boolean isLoggedIn = ((UiState) uiState$delegate.getValue()).loggedIn;
                        // Each bound method reference below takes its target from this Lazy. Its
                        // getValue result is checked with changedInstance, so a different instance
                        // rebuilds that reference.
                        Lazy viewModelDelegate = activity.viewModelDelegate;
                        if (isLoggedIn) {
                            // Each branch sits in its own replace group with a distinct key.
                            // Switching between logged in and logged out replaces the group's
                            // slots instead of reading the other branch's cached values.
                            $composer.startReplaceGroup(1990422710);
                            // These five values go to MainScreen as plain values. Reading them
                            // here ties recomposition of this scope to each of their sources.
                            UiState uiState = (UiState) uiState$delegate.getValue();
                            VpnStatus status = (VpnStatus) vpnStatus$delegate.getValue();
                            TrafficStats traffic = (TrafficStats) traffic$delegate.getValue();
                            List groups = (List) groups$delegate.getValue();
                            List connections = (List) connections$delegate.getValue();
                            $composer.startReplaceGroup(-74332324);
                            boolean launcherActionChanged = $composer.changedInstance(activity) | $composer.changedInstance(launcher);
                            Object rememberedValue11 = $composer.rememberedValue();
                            if (launcherActionChanged || rememberedValue11 == empty) {
                                // A launch action bound to both the activity and the launcher. It
                                // is rebuilt when either instance changes.
                                rememberedValue11 = new VpnAction(activity, 2, launcher);
                                $composer.updateRememberedValue(rememberedValue11);
                            }
                            Function0 launcherAction = (Function0) rememberedValue11;
                            $composer.endReplaceGroup();
                            $composer.startReplaceGroup(-74329383);
                            boolean vpnCallbackChanged = $composer.changedInstance(activity);
                            Object rememberedValue12 = $composer.rememberedValue();
                            if (vpnCallbackChanged || rememberedValue12 == empty) {
                                rememberedValue12 = new VpnCallback(activity);
                                $composer.updateRememberedValue(rememberedValue12);
                            }
                            Function0 vpnCallback = (Function0) rememberedValue12;
                            $composer.endReplaceGroup();
                            MainViewModel refreshTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74322808);
                            boolean refreshTargetChanged = $composer.changedInstance(refreshTarget);
                            Object rememberedValue13 = $composer.rememberedValue();
                            if (refreshTargetChanged || rememberedValue13 == empty) {
                                // The first argument equals the parameter count in the signature
                                // string: 0 for refreshSubscription()V, 1 for the String rule
                                // methods and 3 for login. Each result is cast to the Function
                                // type of that arity.
                                rememberedValue13 = new BoundMethodReference(0, refreshTarget, MainViewModel.class, "refreshSubscription",
                                        "refreshSubscription()V", 0, 6);
                                $composer.updateRememberedValue(rememberedValue13);
                            }
                            KFunction refreshReference = (KFunction) rememberedValue13;
                            $composer.endReplaceGroup();
                            Function0 onRefreshSubscription = (Function0) refreshReference;
                            $composer.startReplaceGroup(-74320610);
                            boolean biCallbackChanged = $composer.changedInstance(activity);
                            Object rememberedValue14 = $composer.rememberedValue();
                            if (biCallbackChanged || rememberedValue14 == empty) {
                                rememberedValue14 = new ActivityBiCallback(activity);
                                $composer.updateRememberedValue(rememberedValue14);
                            }
                            Function2 activityBiCallback = (Function2) rememberedValue14;
                            $composer.endReplaceGroup();
                            $composer.startReplaceGroup(-74317523);
                            boolean activityCallbackChanged = $composer.changedInstance(activity);
                            Object rememberedValue15 = $composer.rememberedValue();
                            if (activityCallbackChanged || rememberedValue15 == empty) {
                                rememberedValue15 = new ActivityCallback(activity, 1);
                                $composer.updateRememberedValue(rememberedValue15);
                            }
                            Function1 activityCallback = (Function1) rememberedValue15;
                            $composer.endReplaceGroup();
                            MainViewModel logoutTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74305413);
                            boolean logoutTargetChanged = $composer.changedInstance(logoutTarget);
                            Object rememberedValue16 = $composer.rememberedValue();
                            if (logoutTargetChanged || rememberedValue16 == empty) {
                                rememberedValue16 = new BoundMethodReference(0, logoutTarget, MainViewModel.class, "logout", "logout()V", 0, 7);
                                $composer.updateRememberedValue(rememberedValue16);
                            }
                            KFunction logoutReference = (KFunction) rememberedValue16;
                            $composer.endReplaceGroup();
                            Function0 onLogout = (Function0) logoutReference;
                            MainViewModel clearTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74303583);
                            boolean clearTargetChanged = $composer.changedInstance(clearTarget);
                            Object rememberedValue17 = $composer.rememberedValue();
                            if (clearTargetChanged || rememberedValue17 == empty) {
                                rememberedValue17 = new BoundMethodReference(0, clearTarget, MainViewModel.class, "clearMessage",
                                        "clearMessage()V", 0, 8);
                                $composer.updateRememberedValue(rememberedValue17);
                            }
                            KFunction clearReference = (KFunction) rememberedValue17;
                            $composer.endReplaceGroup();
                            Function0 onClearMessage = (Function0) clearReference;
                            $composer.startReplaceGroup(-74301224);
                            // UiStateCallback captures the ui-state and status holders rather than
                            // their values, so each invocation works with what they hold at that
                            // moment.
                            boolean uiStateCallbackChanged = $composer.changed(uiState$delegate) | $composer.changedInstance(activity)
                                    | $composer.changed(vpnStatus$delegate);
                            Object rememberedValue18 = $composer.rememberedValue();
                            if (uiStateCallbackChanged || rememberedValue18 == empty) {
                                rememberedValue18 = new UiStateCallback(activity, uiState$delegate, vpnStatus$delegate);
                                $composer.updateRememberedValue(rememberedValue18);
                            }
                            Function1 uiStateCallback = (Function1) rememberedValue18;
                            $composer.endReplaceGroup();
                            MainViewModel addProxyTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74285599);
                            boolean addProxyTargetChanged = $composer.changedInstance(addProxyTarget);
                            Object rememberedValue19 = $composer.rememberedValue();
                            if (addProxyTargetChanged || rememberedValue19 == empty) {
                                // The rule methods take one String and return a boolean, as their
                                // signatures show. That gives arity 1 and the Function1 cast
                                // below.
                                rememberedValue19 = new BoundMethodReference(1, addProxyTarget, MainViewModel.class, "addProxyRule",
                                        "addProxyRule(Ljava/lang/String;)Z", 0, 2);
                                $composer.updateRememberedValue(rememberedValue19);
                            }
                            KFunction addProxyReference = (KFunction) rememberedValue19;
                            $composer.endReplaceGroup();
                            Function1 onAddProxyRule = (Function1) addProxyReference;
                            MainViewModel removeProxyTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74283484);
                            boolean removeProxyTargetChanged = $composer.changedInstance(removeProxyTarget);
                            Object rememberedValue20 = $composer.rememberedValue();
                            if (removeProxyTargetChanged || rememberedValue20 == empty) {
                                rememberedValue20 = new BoundMethodReference(1, removeProxyTarget, MainViewModel.class, "removeProxyRule",
                                        "removeProxyRule(Ljava/lang/String;)Z", 0, 3);
                                $composer.updateRememberedValue(rememberedValue20);
                            }
                            KFunction removeProxyReference = (KFunction) rememberedValue20;
                            $composer.endReplaceGroup();
                            Function1 onRemoveProxyRule = (Function1) removeProxyReference;
                            MainViewModel addDirectTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74281342);
                            boolean addDirectTargetChanged = $composer.changedInstance(addDirectTarget);
                            Object rememberedValue21 = $composer.rememberedValue();
                            if (addDirectTargetChanged || rememberedValue21 == empty) {
                                rememberedValue21 = new BoundMethodReference(1, addDirectTarget, MainViewModel.class, "addDirectRule",
                                        "addDirectRule(Ljava/lang/String;)Z", 0, 4);
                                $composer.updateRememberedValue(rememberedValue21);
                            }
                            KFunction addDirectReference = (KFunction) rememberedValue21;
                            $composer.endReplaceGroup();
                            Function1 onAddDirectRule = (Function1) addDirectReference;
                            MainViewModel removeDirectTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74279163);
                            boolean removeDirectTargetChanged = $composer.changedInstance(removeDirectTarget);
                            Object rememberedValue22 = $composer.rememberedValue();
                            if (removeDirectTargetChanged || rememberedValue22 == empty) {
                                rememberedValue22 = new BoundMethodReference(1, removeDirectTarget, MainViewModel.class, "removeDirectRule",
                                        "removeDirectRule(Ljava/lang/String;)Z", 0, 5);
                                $composer.updateRememberedValue(rememberedValue22);
                            }
                            KFunction removeDirectReference = (KFunction) rememberedValue22;
                            $composer.endReplaceGroup();
                            Function1 onRemoveDirectRule = (Function1) removeDirectReference;
                            $composer.startReplaceGroup(-74276988);
                            boolean statusActionChanged = $composer.changed(vpnStatus$delegate) | $composer.changedInstance(activity);
                            Object rememberedValue23 = $composer.rememberedValue();
                            if (statusActionChanged || rememberedValue23 == empty) {
                                // The status action captures the status holder. It is rebuilt when
                                // the holder or the activity instance changes.
                                rememberedValue23 = new VpnAction(activity, 3, vpnStatus$delegate);
                                $composer.updateRememberedValue(rememberedValue23);
                            }
                            Function0 statusAction = (Function0) rememberedValue23;
                            $composer.endReplaceGroup();
                            // MainScreen receives five state values followed by thirteen callbacks
                            // in a fixed order. Any change to its parameter list must be mirrored
                            // here, argument by argument.
                            VpnScreens.MainScreen(uiState, status, traffic, groups, connections, launcherAction, vpnCallback,
                                    onRefreshSubscription, activityBiCallback, activityCallback, onLogout, onClearMessage,
                                    uiStateCallback, onAddProxyRule, onRemoveProxyRule, onAddDirectRule, onRemoveDirectRule,
                                    statusAction, $composer, 0, 0);
                            $composer.endReplaceGroup();
                        } else {
                            // The logged-out branch caches only two callbacks, login and
                            // clearMessage, each keyed on its view-model target.
                            $composer.startReplaceGroup(1992491526);
                            UiState uiState = (UiState) uiState$delegate.getValue();
                            MainViewModel loginTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74269990);
                            boolean loginTargetChanged = $composer.changedInstance(loginTarget);
                            Object rememberedValue11 = $composer.rememberedValue();
                            if (loginTargetChanged || rememberedValue11 == empty) {
                                // login takes three String arguments, as its signature shows, so
                                // the reference has arity 3 and is used as a Function3.
                                rememberedValue11 = new BoundMethodReference(3, loginTarget, MainViewModel.class, "login",
                                        "login(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", 0, 1);
                                $composer.updateRememberedValue(rememberedValue11);
                            }
                            KFunction loginReference = (KFunction) rememberedValue11;
                            $composer.endReplaceGroup();
                            Function3 onLogin = (Function3) loginReference;
                            MainViewModel clearTarget = (MainViewModel) viewModelDelegate.getValue();
                            $composer.startReplaceGroup(-74268191);
                            boolean clearTargetChanged = $composer.changedInstance(clearTarget);
                            Object rememberedValue12 = $composer.rememberedValue();
                            if (clearTargetChanged || rememberedValue12 == empty) {
                                rememberedValue12 = new BoundMethodReference(0, clearTarget, MainViewModel.class, "clearMessage",
                                        "clearMessage()V", 0, 5);
                                $composer.updateRememberedValue(rememberedValue12);
                            }
                            KFunction clearReference = (KFunction) rememberedValue12;
                            $composer.endReplaceGroup();
                            // LoginScreen gets the ui state plus the login and clear callbacks.
                            // The Function0 cast matches clearMessage's no-argument signature.
                            VpnScreens.LoginScreen(uiState, onLogin, (Function0) clearReference, $composer, 0);
                            $composer.endReplaceGroup();
                        }
                    }
                    // Unit is returned whether the body ran or was skipped.
                    return $unit;
                }
            // Mode 1 keeps no state of its own. It only hosts mode 0 content for the same owner.
            case 1:
                {
                    Composer $composer = (Composer) composer;
                    // The same skip rule as mode 0. When the body is skipped, the nested screen
                    // keeps its slots from the previous pass.
                    if ((((Number) changed).intValue() & 3) == 2 && $composer.getSkipping()) {
                        $composer.skipToGroupEnd();
                    } else {
                        // Mode 1 places a mode 0 instance for the same activity inside AppSurface.
                        VpnScreens.AppSurface(null, null, 0L, 0L, 0.0F,
                                (Function2) ComposableLambdaKt.rememberComposableLambda(1183128158, true, new MainScreenContent(p, 0), $composer, 54), $composer,
                                12582912, 127);
                    }
                    return $unit;
                }
            // The outermost layer. The owner passes through untouched to mode 1 and then to mode
            // 0.
            case 2:
                {
                    Composer $composer = (Composer) composer;
                    // The same skip test with the operands of & swapped.
                    if ((3 & ((Number) changed).intValue()) == 2 && $composer.getSkipping()) {
                        $composer.skipToGroupEnd();
                    } else {
                        // Four custom colors; the rest of the scheme comes from darkColorScheme.
                        long accentColor = ColorKt.Color(0xFF3D8BFFL);
                        // Each literal is written as 0xAARRGGBB with alpha FF, so all four colors
                        // are fully opaque.
                        long darkestColor = ColorKt.Color(0xFF0E1726L);
                        long darkColor = ColorKt.Color(0xFF16202FL);
                        long mediumDarkColor = ColorKt.Color(0xFF1E2A3CL);
                        // darkScheme takes them as primary, background, surface and surfaceVariant.
                        // The content is a mode 1 instance, so the nesting is scheme, then
                        // surface, then screen.
                        MaterialThemeKt.MaterialTheme(VpnScreens.darkScheme(accentColor, darkestColor, darkColor, mediumDarkColor), null, null,
                                (Function2) ComposableLambdaKt.rememberComposableLambda(720276035, true, new MainScreenContent(p, 1), $composer, 54), $composer, 3072, 6);
                    }
                    return $unit;
                }
            // Any mode other than 0, 1 or 2, such as 3, lands here and shows the owner as text.
            default:
                {
                    Composer $composer = (Composer) composer;
                    if ((((Number) changed).intValue() & 3) == 2 && $composer.getSkipping()) {
                        $composer.skipToGroupEnd();
                    } else {
                        // The owner must be a String here. A non-String owner throws
                        // ClassCastException, while a null owner passes the cast as null.
                        VpnScreens.PlainText((String) p, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                null, $composer, 0, 0, 131070);
                    }
                    return $unit;
                }
        }
    }
}
