/*
 * Click action that reports a node choice. It reads the tag of the captured group and of the
 * captured node and passes both to onSelectNode.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import com.solsabex.vpn.vpn.NodeGroup;
import com.solsabex.vpn.vpn.NodeItem;
import kotlin.Unit;

public final class ConnectAction implements Function0 {
    public final Function2 onSelectNode;
    public final NodeGroup group;
    public final NodeItem node;

    @Override
    public final Object invoke() {
        String groupTag = group.getTag();
        String nodeTag = node.getTag();
        // The argument order matters: the group tag comes first, then the node tag.
        onSelectNode.invoke(groupTag, nodeTag);
        return Unit.INSTANCE;
    }

    public ConnectAction(Function2 onSelectNode, NodeGroup group, NodeItem node) {
        this.onSelectNode = onSelectNode;
        this.group = group;
        this.node = node;
    }
}
