package com.soltevo.solidfire.model;

import java.util.Arrays;
import java.util.UUID;

import javax.validation.constraints.NotNull;

/**
 * Wraps the API's volume pair record together with the id of the peer cluster it points at.
 */
public class VolumePair {
    private com.solidfire.element.api.VolumePair pairInfo;
    private String peerClusterId;

    public VolumePair(@NotNull com.solidfire.element.api.VolumePair pairInfo, String peerClusterId) {
        this.pairInfo = pairInfo;
        this.peerClusterId = peerClusterId;
    }

    public String getPeerClusterId() { return peerClusterId; }

    /**
     * Peer cluster id and remote volume id joined by a colon, the form Volume.getTargetKey has on
     * the peer.
     */
    public String getTargetKey() {
        return String.format("%s:%d", peerClusterId, pairInfo.getRemoteVolumeID());
    }

    public UUID getVolumePairUUID() { return pairInfo.getVolumePairUUID(); }

    public ReplicationMode getReplicationMode() {
        return parse(ReplicationMode.class, pairInfo.getRemoteReplication().getMode(), ReplicationMode.Unknown);
    }

    public ReplicationState getReplicationState() {
        return parse(ReplicationState.class, pairInfo.getRemoteReplication().getState(), ReplicationState.Unknown);
    }

    public ReplicationState getSnapshotReplicationState() {
        return parse(ReplicationState.class, pairInfo.getRemoteReplication().getSnapshotReplication().getState(), ReplicationState.Unknown);
    }

    // A value that names no constant reads as the given fallback.
    private static <T extends Enum<T>> T parse(Class<T> type, String value, T fallback) {
        return Arrays.stream(type.getEnumConstants())
                .filter(c -> c.name().equals(value))
                .findFirst()
                .orElse(fallback);
    }
}
