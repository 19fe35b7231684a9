package app.ui;

/** Kind 0 runs one of two actions depending on the flag; kind 1 stores the inverted flag under a key. */
public final class ToggleAction implements I1.a_2 {
    public final int kind;
    public final boolean flag;

    /**
     * In kind 0, target runs when flag is true and action runs otherwise. Only the chosen one is
     * invoked.
     */
    public ToggleAction(I1.a_2 target, I1.a_2 action, boolean flag) {
        this.kind = 0;
        this.flag = flag;
        this.target = target;
        this.action = action;
    }

    /**
     * Kind 1 writes !flag, so a true flag stores false under the action key.
     */
    public ToggleAction(Q.v_2 target, String action, boolean flag) {
        this.kind = 1;
        this.target = target;
        this.action = action;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        v1.r_2 unit = v1.r_2.a;

        switch (kind) {
            case 0:
                (flag ? ((I1.a_2) target) : ((I1.a_2) action)).invoke();
                return unit;
            default:
                ((Q.v_2) target).put((String) action, Boolean.valueOf(!flag));
                return unit;
        }
    }

    public final Object target;
    public final Object action;
}
