// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

public interface PlatformInterface {
    int openTun(TunOptions options) throws Exception;
    void autoDetectInterfaceControl(int fd) throws Exception;
    void startDefaultInterfaceMonitor(InterfaceUpdateListener listener) throws Exception;
    void closeDefaultInterfaceMonitor(InterfaceUpdateListener listener) throws Exception;
    NetworkInterfaceIterator getInterfaces() throws Exception;
    boolean usePlatformAutoDetectInterfaceControl();
    boolean underNetworkExtension();
    boolean includeAllNetworks();
    LocalDNSTransport localDNSTransport();
    WIFIState readWIFIState();
    String packageNameByUid(int uid) throws Exception;
    int uidByPackageName(String packageName) throws Exception;
    int findConnectionOwner(int ipProtocol, String sourceAddress, int sourcePort, String destinationAddress, int destinationPort) throws Exception;
    void sendNotification(Notification notification) throws Exception;
    StringIterator systemCertificates();
    boolean useProcFS();
    void clearDNSCache();
    void writeLog(String message);
}
