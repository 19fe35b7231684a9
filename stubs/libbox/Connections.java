// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

import java.util.Collections;

/** The core's connection list. This stand-in moves no packets, so the list is empty. */
public final class Connections {
    Connections() {}
    public ConnectionIterator iterator() { return new ConnectionIterator(Collections.emptyList()); }
}
