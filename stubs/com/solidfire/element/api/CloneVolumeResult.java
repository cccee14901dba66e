/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * The new volume's id and the handle of the clone job.
 */
public class CloneVolumeResult {
    long volumeID;
    long asyncHandle;

    public CloneVolumeResult() {
    }

    public long getVolumeID() {
        return volumeID;
    }

    public long getAsyncHandle() {
        return asyncHandle;
    }
}
