package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import com.solsabex.vpn.vpn.NodeGroup;
import com.solsabex.vpn.vpn.NodeItem;
import kotlin.Unit;

public final class ConnectAction implements Function0 {
    public final Function2 recovered;
    public final NodeGroup group;
    public final NodeItem index;

    @Override
    public final Object invoke() {
        // Both tags are read at click time from the captured group and node. They are then passed
        // with the group first, then the node.
        String groupTag = group.getTag();
        String nodeTag = index.getTag();
        recovered.invoke(groupTag, nodeTag);
        return Unit.INSTANCE;
    }

    public ConnectAction(Function2 recovered, NodeGroup group, NodeItem index) {
        this.recovered = recovered;
        this.group = group;
        this.index = index;
    }
}
