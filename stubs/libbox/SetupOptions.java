// Stand-in for the sing-box core's Java binding (libbox: a Go library with native code, not served).
package libbox;

public final class SetupOptions {
    private String basePath, workingPath, tempPath;
    public String getBasePath() { return basePath; }
    public void setBasePath(String v) { basePath = v; }
    public String getWorkingPath() { return workingPath; }
    public void setWorkingPath(String v) { workingPath = v; }
    public String getTempPath() { return tempPath; }
    public void setTempPath(String v) { tempPath = v; }
}
