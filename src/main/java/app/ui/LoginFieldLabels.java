package app.ui;

import D.L0_2;

public final class LoginFieldLabels implements I1.p_2 {
    public final int kind;

    public LoginFieldLabels(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        v1.r_2 unit = v1.r_2.a;
        G.s_2 $composer = (G.s_2) arg0;
        int $changed = ((Number) arg1).intValue();

        // Kind 0 renders the account field label. Any other kind renders the password label.
        switch (kind) {
            case 0:
                if (($changed & 3) == 2 && $composer.F()) {
                    $composer.U();
                } else {
                    L0_2.b("账号 / 邮箱", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
                }
                return unit;
            default:
                // This is the same skip test as kind 0, inverted: the label is rendered unless the
                // low bits equal 2 and $composer.F() holds.
                if (($changed & 3) != 2 || !$composer.F()) {
                    L0_2.b("密码", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
                } else {
                    $composer.U();
                }
                return unit;
        }
    }

    public static final LoginFieldLabels accountLabel = new LoginFieldLabels(0);
    public static final LoginFieldLabels passwordLabel = new LoginFieldLabels(1);
}
