package app.ui;

public final class StateSetterAction implements I1.a_2 {
    public final int kind;

    public StateSetterAction(G.g0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        v1.r_2 unit = v1.r_2.a;
        G.g0_2 target = state;

        // Kinds 0 and 1 both set the state to false; kind 2 and every other kind set it to true.
        switch (kind) {
            case 0:
                target.setValue(false);
                return unit;
            case 1:
                target.setValue(false);
                return unit;
            case 2:
                target.setValue(true);
                return unit;
            default:
                int flags = VpnScreens.stableFlags;
                target.setValue(true);
                return unit;
        }
    }

    public final G.g0_2 state;
}
