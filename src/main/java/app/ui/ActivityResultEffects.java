/*
 * Keeps an activity-result launcher registered while a composition remembers it.
 * RememberedDisposableEffect runs its effect once in onRemembered and stores the returned result.
 * LauncherRegistration is such an effect: it registers the contract under key, hands the launcher
 * to the holder and returns holder::unregister. onForgotten disposes that result and clears it, so
 * a later onForgotten does nothing.
 */
package app.ui;

import androidx.activity.compose.ActivityResultLauncherHolder;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.RememberObserver;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function1;

/**
 * The two effects of the activity-result launcher that MainScreenContent remembers: registering the
 * contract with the registry (and unregistering on dispose), and running such an effect while it is
 * remembered.
 */
final class LauncherRegistration implements Function1<DisposableEffectScope, DisposableEffectResult> {
    private final ActivityResultLauncherHolder holder;
    private final ActivityResultRegistry registry;
    private final String key;
    private final ActivityResultContract contract;
    private final State onResult;

    LauncherRegistration(ActivityResultLauncherHolder holder, ActivityResultRegistry registry, String key,
            ActivityResultContract contract, State onResult) {
        this.holder = holder;
        this.registry = registry;
        this.key = key;
        this.contract = contract;
        this.onResult = onResult;
    }

    @Override
    public DisposableEffectResult invoke(DisposableEffectScope scope) {
        // The latest callback is read when the result arrives.
        holder.setLauncher(registry.register(key, contract, result -> ((Function1) onResult.getValue()).invoke(result)));
        return holder::unregister;
    }
}

final class RememberedDisposableEffect implements RememberObserver {
    private final Function1<DisposableEffectScope, DisposableEffectResult> effect;
    private DisposableEffectResult onDispose;

    RememberedDisposableEffect(Function1<DisposableEffectScope, DisposableEffectResult> effect) {
        this.effect = effect;
    }

    @Override
    public void onRemembered() {
        // A fresh DisposableEffectScope only satisfies the signature; LauncherRegistration ignores
        // it.
        onDispose = effect.invoke(new DisposableEffectScope());
    }

    @Override
    public void onForgotten() {
        if (onDispose != null) onDispose.dispose();
        onDispose = null;
    }

    @Override
    public void onAbandoned() {
    }
}
