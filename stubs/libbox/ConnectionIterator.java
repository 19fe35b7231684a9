// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

import java.util.Iterator;
import java.util.List;

public final class ConnectionIterator {
    private final Iterator<Connection> it;
    ConnectionIterator(List<Connection> items) { it = items.iterator(); }
    public boolean hasNext() { return it.hasNext(); }
    public Connection next() { return it.next(); }
}
