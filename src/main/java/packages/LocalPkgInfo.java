/*
 * Pairs an mpId with the newest modification time of its files, which orders packages for cleanup.
 */
package packages;

public class LocalPkgInfo {
    public LocalPkgInfo(String mpId, long lastModifiedTime) {
        this.mpId = mpId;
        this.lastModifiedTime = lastModifiedTime;
    }

    public String mpId;
    public long lastModifiedTime;
}
