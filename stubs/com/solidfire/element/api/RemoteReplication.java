/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Replication settings and state of a volume pair.
 */
public class RemoteReplication {
    String mode;
    String state;
    SnapshotReplication snapshotReplication;

    public RemoteReplication() {
    }

    public String getMode() {
        return mode;
    }

    public String getState() {
        return state;
    }

    public SnapshotReplication getSnapshotReplication() {
        return snapshotReplication;
    }
}
