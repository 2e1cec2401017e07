// Stand-in for the OkGo HTTP library (com.lzy.okgo), written from the project's callers
// (HttpConnectionManager, UpdateManager, UpdateProgressDialogView).
package com.lzy.okgo.model;

/**
 * State of a download: bytes received, total bytes (-1 when the server does not say) and the
 * current speed in bytes per second.
 */
public class Progress {
    public long currentSize;
    public long totalSize = -1;
    public long speed;

    @Override
    public String toString() {
        return "Progress{currentSize=" + currentSize + ", totalSize=" + totalSize + ", speed=" + speed + "}";
    }
}
