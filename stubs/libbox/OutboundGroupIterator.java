// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

import java.util.Iterator;
import java.util.List;

public final class OutboundGroupIterator {
    private final Iterator<OutboundGroup> it;
    OutboundGroupIterator(List<OutboundGroup> items) { it = items.iterator(); }
    public boolean hasNext() { return it.hasNext(); }
    public OutboundGroup next() { return it.next(); }
}
