package app.ui;

public abstract class LoginComposables {
    /**
     * Static single instances; the login button reuses ActionButtonContent.LOGIN.
     */
    public static final O.a_2 accountLabelContent = new O.a_2(-528041029, LoginFieldLabels.accountLabel, false);
    public static final O.a_2 passwordLabelContent = new O.a_2(-239878684, LoginFieldLabels.passwordLabel, false);
    public static final O.a_2 loginButtonContent = new O.a_2(-1742134399, ActionButtonContent.LOGIN, false);
}
