// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

public final class NetworkInterface {
    private String name;
    private int index, mtu, flags;
    private StringIterator addresses;
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public int getIndex() { return index; }
    public void setIndex(int v) { index = v; }
    public int getMTU() { return mtu; }
    public void setMTU(int v) { mtu = v; }
    public StringIterator getAddresses() { return addresses; }
    public void setAddresses(StringIterator v) { addresses = v; }
    public int getFlags() { return flags; }
    public void setFlags(int v) { flags = v; }
}
