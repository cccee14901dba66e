/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

public class CreateSnapshotResult {
    long snapshotID;

    public CreateSnapshotResult() {
    }

    public long getSnapshotID() {
        return snapshotID;
    }
}
