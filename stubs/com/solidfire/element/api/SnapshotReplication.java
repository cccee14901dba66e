/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Snapshot replication state of a volume pair.
 */
public class SnapshotReplication {
    String state;

    public SnapshotReplication() {
    }

    public String getState() {
        return state;
    }
}
