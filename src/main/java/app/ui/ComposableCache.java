/*
 * Wraps the eight action button contents from ActionButtonContent.INSTANCE as static
 * ComposableLambda objects, each with its own fixed integer key and the tracked flag off. They are
 * built once, when the class initializes, so every screen that uses one shares the same instance.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** Cached composable lambdas for the action button contents. */
public abstract class ComposableCache {
    /**
     * The method reference binds to the object the getter returns during class initialization, so
     * if the getter later returns a different object, this field keeps calling the first one. The
     * same holds for every field below, and each key must stay distinct from the others.
     */
    public static final ComposableLambda exitContent = ComposableLambdaKt.composableLambdaInstance(-1206276813, false, (Function3<RowScope, Composer, Integer, Unit>) ActionButtonContent.INSTANCE.getEXIT()::invoke);
    public static final ComposableLambda rulesContent = ComposableLambdaKt.composableLambdaInstance(1863273806, false, (Function3<RowScope, Composer, Integer, Unit>) ActionButtonContent.INSTANCE.getRULES()::invoke);
    public static final ComposableLambda speedTestContent = ComposableLambdaKt.composableLambdaInstance(-438260091, false, (Function3<RowScope, Composer, Integer, Unit>) ActionButtonContent.INSTANCE.getSPEED_TEST()::invoke);
    public static final ComposableLambda refreshContent = ComposableLambdaKt.composableLambdaInstance(-1213355642, false, (Function3<RowScope, Composer, Integer, Unit>) ActionButtonContent.INSTANCE.getREFRESH()::invoke);
    public static final ComposableLambda closeContent = ComposableLambdaKt.composableLambdaInstance(-234441909, false, (Function3<RowScope, Composer, Integer, Unit>) ActionButtonContent.INSTANCE.getCLOSE()::invoke);
    public static final ComposableLambda addContent = ComposableLambdaKt.composableLambdaInstance(1963438022, false, (Function3<RowScope, Composer, Integer, Unit>) ActionButtonContent.INSTANCE.getADD()::invoke);
    public static final ComposableLambda deleteContent = ComposableLambdaKt.composableLambdaInstance(-1650927445, false, (Function3<RowScope, Composer, Integer, Unit>) ActionButtonContent.INSTANCE.getDELETE()::invoke);
    public static final ComposableLambda closeButtonContent = ComposableLambdaKt.composableLambdaInstance(-1009026361, false, (Function3<RowScope, Composer, Integer, Unit>) ActionButtonContent.INSTANCE.getCLOSE_BUTTON()::invoke);
}
