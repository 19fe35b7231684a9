package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/** Cached composable lambdas for the action button contents. */
public abstract class ComposableCache {
    /**
     * Static finals, so each button body exists as a single shared instance. All entries pass
     * false as the last argument.
     */
    public static final ComposableLambda exitContent = ComposableLambdaKt.composableLambdaInstance(-1206276813, false, ActionButtonContent.INSTANCE.getEXIT());
    public static final ComposableLambda rulesContent = ComposableLambdaKt.composableLambdaInstance(1863273806, false, ActionButtonContent.INSTANCE.getRULES());
    public static final ComposableLambda speedTestContent = ComposableLambdaKt.composableLambdaInstance(-438260091, false, ActionButtonContent.INSTANCE.getSPEED_TEST());
    public static final ComposableLambda refreshContent = ComposableLambdaKt.composableLambdaInstance(-1213355642, false, ActionButtonContent.INSTANCE.getREFRESH());
    public static final ComposableLambda closeContent = ComposableLambdaKt.composableLambdaInstance(-234441909, false, ActionButtonContent.INSTANCE.getCLOSE());
    public static final ComposableLambda addContent = ComposableLambdaKt.composableLambdaInstance(1963438022, false, ActionButtonContent.INSTANCE.getADD());
    public static final ComposableLambda deleteContent = ComposableLambdaKt.composableLambdaInstance(-1650927445, false, ActionButtonContent.INSTANCE.getDELETE());
    public static final ComposableLambda closeButtonContent = ComposableLambdaKt.composableLambdaInstance(-1009026361, false, ActionButtonContent.INSTANCE.getCLOSE_BUTTON());
}
