/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

import com.solidfire.core.client.Attributes;
import com.solidfire.core.javautil.Optional;

/**
 * A snapshot of a volume. createTime is ISO 8601 UTC without milliseconds.
 */
public class Snapshot {
    Long snapshotID;
    Long volumeID;
    String name;
    String createTime;
    Attributes attributes;
    SnapshotRemoteStatus[] remoteStatuses;

    public Snapshot() {
    }

    public Long getSnapshotID() {
        return snapshotID;
    }

    public Long getVolumeID() {
        return volumeID;
    }

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public Optional<SnapshotRemoteStatus[]> getRemoteStatuses() {
        return remoteStatuses == null ? Optional.empty() : Optional.of(remoteStatuses);
    }
}
