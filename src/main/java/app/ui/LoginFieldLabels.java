/*
 * Renders one of two fixed login label texts through PlainText, as a Function2 over a Composer and
 * a changed mask. Kind 0 gives the account text and any other kind gives the password text.
 * accountLabel and passwordLabel are the two shared instances.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoginFieldLabels implements Function2 {
    public final int kind;

    public LoginFieldLabels(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        Composer $composer = (Composer) composerArg;
        int $changed = ((Number) changedArg).intValue();

        switch (kind) {
            case 0:
                // Skips only when the low two bits of the mask equal 2 and the composer allows
                // skipping. For example, a mask of 6 has low bits 2, so nothing renders while
                // skipping is on. A mask of 5 has low bits 1, so it always renders.
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    VpnScreens.PlainText("账号 / 邮箱", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
                }
                return unit;
            default:
                // This is the same skip test as kind 0, inverted: the label is rendered unless the
                // low bits equal 2 and $composer.getSkipping() holds.
                if (($changed & 3) != 2 || !$composer.getSkipping()) {
                    VpnScreens.PlainText("密码", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
                } else {
                    $composer.skipToGroupEnd();
                }
                return unit;
        }
    }

    /**
     * Static singletons, so every composition shares these two label objects. Kind 0 takes the
     * first switch branch, and kind 1 falls through to default.
     */
    public static final LoginFieldLabels accountLabel = new LoginFieldLabels(0);
    public static final LoginFieldLabels passwordLabel = new LoginFieldLabels(1);
}
