/*
 * Holds three shared ComposableLambda instances for the login form. The two field labels come from
 * the LoginFieldLabels singletons, and the button content comes from the LOGIN entry of
 * ActionButtonContent. Each is wrapped once, at class initialization, with a fixed key.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public abstract class LoginComposables {
    public static final ComposableLambda accountLabelContent = ComposableLambdaKt.composableLambdaInstance(-528041029, false, LoginFieldLabels.accountLabel);
    public static final ComposableLambda passwordLabelContent = ComposableLambdaKt.composableLambdaInstance(-239878684, false, LoginFieldLabels.passwordLabel);
    public static final ComposableLambda loginButtonContent = ComposableLambdaKt.composableLambdaInstance(-1742134399, false, (Function3<RowScope, Composer, Integer, Unit>) ActionButtonContent.INSTANCE.getLOGIN()::invoke);
}
