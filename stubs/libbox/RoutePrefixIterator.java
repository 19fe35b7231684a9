// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

import java.util.Iterator;
import java.util.List;

public final class RoutePrefixIterator {
    private final Iterator<RoutePrefix> it;
    RoutePrefixIterator(List<RoutePrefix> items) { it = items.iterator(); }
    public boolean hasNext() { return it.hasNext(); }
    public RoutePrefix next() { return it.next(); }
}
