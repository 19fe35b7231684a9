// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

import java.util.List;

public final class OutboundGroup {
    private final String tag, type, selected;
    private final boolean selectable;
    private final List<OutboundGroupItem> items;
    OutboundGroup(String tag, String type, String selected, boolean selectable, List<OutboundGroupItem> items) {
        this.tag = tag; this.type = type; this.selected = selected; this.selectable = selectable; this.items = items;
    }
    public String getTag() { return tag; }
    public String getType() { return type; }
    public String getSelected() { return selected; }
    public boolean getSelectable() { return selectable; }
    public OutboundGroupItemIterator getItems() { return new OutboundGroupItemIterator(items); }
}
