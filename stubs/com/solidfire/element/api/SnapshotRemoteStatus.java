/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

import java.util.UUID;

/**
 * Whether a snapshot is present on the far side of a volume pair.
 */
public class SnapshotRemoteStatus {
    UUID volumePairUUID;
    String remoteStatus;

    public SnapshotRemoteStatus() {
    }

    public UUID getVolumePairUUID() {
        return volumePairUUID;
    }

    public String getRemoteStatus() {
        return remoteStatus;
    }
}
