/*
 * Each invoke overload casts getBoundReceiver to what its id needs: a
 * ManagedActivityResultLauncher for id 7 in the one-argument form, a MainViewModel otherwise.
 * FunctionReferenceImpl keeps the receiver and the reflection data. A mismatched receiver or
 * argument throws ClassCastException.
 */
package app.ui;

import androidx.activity.compose.ManagedActivityResultLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * The bound method references the screen hands on ({@code vm::logout}, {@code launcher::launch} and
 * the like). One class serves them all: the arity picks the invoke, and the id the method.
 */
public final class BoundMethodReference extends FunctionReferenceImpl implements Function0, Function1, Function3 {
    public final int id;

    public BoundMethodReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int id) {
        super(arity, receiver, owner, name, signature, flags);
        this.id = id;
    }

    @Override
    public final Object invoke() {
        MainViewModel vm = (MainViewModel) getBoundReceiver();
        switch (id) {
            case 6:
                vm.refreshSubscriptionAsync();
                return Unit.INSTANCE;
            case 7:
                vm.logout();
                return Unit.INSTANCE;
            // Any id other than 6 or 7 clears the message.
            default:
                vm.clearMessage();
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invoke(Object arg) {
        // Here id 7 means launch, but with no arguments the same id means logout, so an id is only
        // read together with the arity.
        if (id == 7) {
            ((ManagedActivityResultLauncher) getBoundReceiver()).launch(arg);
            return Unit.INSTANCE;
        }
        MainViewModel vm = (MainViewModel) getBoundReceiver();
        String text = (String) arg;
        switch (id) {
            case 2:
                return vm.addProxyRule(text);
            case 3:
                return vm.removeProxyRule(text);
            case 4:
                return vm.addDirectRule(text);
            default:
                // Any id other than 2, 3 or 4 removes a direct rule, and the Boolean from the rule
                // edit is returned boxed.
                return vm.removeDirectRule(text);
        }
    }

    @Override
    public final Object invoke(Object panelUrl, Object email, Object password) {
        ((MainViewModel) getBoundReceiver()).login((String) panelUrl, (String) email, (String) password);
        return Unit.INSTANCE;
    }
}
