/*
 * Stores two domain lists, callbacks for adding and removing proxy and direct domains, a close
 * callback and a flag word. When invoked with a Composer it makes the VpnScreens.ProxyRulesPage
 * call again with them.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import java.util.List;
import kotlin.Unit;

public final class SettingsComposable implements Function2 {
    /**
     * Kept by reference, as is directDomains. The constructor makes no copy.
     */
    public final List proxyDomains;
    public final List directDomains;
    public final Function1 onAddProxy;
    public final Function1 onRemoveProxy;
    public final Function1 onAddDirect;
    public final Function1 onRemoveDirect;
    public final Function0 onClose;
    public final int changed;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Here the flags come from changed. Its low bit is forced on, so 2 becomes 3.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // Both lists are List and all four add/remove callbacks are Function1, so proxy and direct
        // values could be crossed without a compile error. Keep the proxy-then-direct order the
        // constructor uses.
        VpnScreens.ProxyRulesPage(proxyDomains, directDomains, onAddProxy, onRemoveProxy, onAddDirect, onRemoveDirect, onClose, composer, flags);
        return Unit.INSTANCE;
    }

    public SettingsComposable(List proxyDomains, List directDomains, Function1 onAddProxy, Function1 onRemoveProxy, Function1 onAddDirect, Function1 onRemoveDirect, Function0 onClose, int changed) {
        this.proxyDomains = proxyDomains;
        this.directDomains = directDomains;
        this.onAddProxy = onAddProxy;
        this.onRemoveProxy = onRemoveProxy;
        this.onAddDirect = onAddDirect;
        this.onRemoveDirect = onRemoveDirect;
        this.onClose = onClose;
        this.changed = changed;
    }
}
