/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

import java.util.UUID;

/**
 * Replication pairing of a volume with a volume on a peer cluster.
 */
public class VolumePair {
    Long clusterPairID;
    long remoteVolumeID;
    UUID volumePairUUID;
    RemoteReplication remoteReplication;

    public VolumePair() {
    }

    public Long getClusterPairID() {
        return clusterPairID;
    }

    public long getRemoteVolumeID() {
        return remoteVolumeID;
    }

    public UUID getVolumePairUUID() {
        return volumePairUUID;
    }

    public RemoteReplication getRemoteReplication() {
        return remoteReplication;
    }
}
