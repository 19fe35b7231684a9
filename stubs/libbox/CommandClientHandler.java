// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

public interface CommandClientHandler {
    void connected();
    void disconnected(String message);
    void clearLogs();
    void writeLogs(StringIterator messages);
    void initializeClashMode(StringIterator modeList, String currentMode);
    void updateClashMode(String newMode);
    void writeStatus(StatusMessage message);
    void writeGroups(OutboundGroupIterator message);
    void writeConnections(Connections message);
}
