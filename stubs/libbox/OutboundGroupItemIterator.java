// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

import java.util.Iterator;
import java.util.List;

public final class OutboundGroupItemIterator {
    private final Iterator<OutboundGroupItem> it;
    OutboundGroupItemIterator(List<OutboundGroupItem> items) { it = items.iterator(); }
    public boolean hasNext() { return it.hasNext(); }
    public OutboundGroupItem next() { return it.next(); }
}
