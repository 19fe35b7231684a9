package app.ui;

/** Cached composable lambdas for the action button contents. */
public abstract class ComposableCache {
    /**
     * Static finals, so each button body exists as a single shared instance. All entries pass
     * false as the last argument.
     */
    public static final O.a_2 exitContent = new O.a_2(-1206276813, ActionButtonContent.EXIT, false);
    public static final O.a_2 rulesContent = new O.a_2(1863273806, ActionButtonContent.RULES, false);
    public static final O.a_2 speedTestContent = new O.a_2(-438260091, ActionButtonContent.SPEED_TEST, false);
    public static final O.a_2 refreshContent = new O.a_2(-1213355642, ActionButtonContent.REFRESH, false);
    public static final O.a_2 closeContent = new O.a_2(-234441909, ActionButtonContent.CLOSE, false);
    public static final O.a_2 addContent = new O.a_2(1963438022, ActionButtonContent.ADD, false);
    public static final O.a_2 deleteContent = new O.a_2(-1650927445, ActionButtonContent.DELETE, false);
    public static final O.a_2 closeButtonContent = new O.a_2(-1009026361, ActionButtonContent.CLOSE_BUTTON, false);
}
