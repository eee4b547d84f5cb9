/*
 * Mutable record of one package's last-use time and disk size; only the package name is fixed at
 * construction, and both longs start at 0 until set.
 */
package com.belvoto.filemanager.card.app.monitor;

/** An app with the time it was last used and the space it takes. */
public final class AppUsageRecorderBean {
    private final String packageName;
    private long lastUsedTimeStamp, diskUsedSize;

    public AppUsageRecorderBean(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getLastUsedTimeStamp() {
        return lastUsedTimeStamp;
    }

    public void setLastUsedTimeStamp(long t) {
        lastUsedTimeStamp = t;
    }

    public void setDiskUsedSize(long size) {
        diskUsedSize = size;
    }
}
