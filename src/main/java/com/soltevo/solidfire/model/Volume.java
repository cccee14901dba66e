/*
 * Combines an Element API volume with its cluster id, replication pairs, snapshots and an optional
 * test clone, and derives the volume's replication role. The role comes from the access mode plus
 * the SRA snapshot types. Peer lookups scan the pair array and take the first pair whose peer
 * cluster id matches. Snapshot helpers scan the snapshot array by type or by replication status.
 * Equality and hashing use only the volume id.
 */
package com.soltevo.solidfire.model;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.validation.constraints.NotNull;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class Volume {
    private com.solidfire.element.api.Volume volumeInfo;
    private String clusterId;
    private VolumePair[] volumePairs;
    private Snapshot[] snapshots;
    /**
     * May be null when the volume has no test clone.
     */
    private Volume testClone;

    public Volume(@NotNull com.solidfire.element.api.Volume volumeInfo,
                  @NotNull String clusterId,
                  @NotNull VolumePair[] volumePairs,
                  @NotNull Snapshot[] snapshots,
                  Volume testClone) {
        this.volumeInfo = volumeInfo;
        this.clusterId = clusterId;
        this.volumePairs = volumePairs;
        this.snapshots = snapshots;
        this.testClone = testClone;
    }

    public String getName() { return this.volumeInfo.getName(); }

    public String getIqn() { return this.volumeInfo.getIqn().orElse(null); }

    public long getId() {
        return this.volumeInfo.getVolumeID();
    }

    public String getTargetKey() {
        // Cluster "c1" and volume 42 give the key "c1:42".
        return String.format("%s:%d", clusterId, getId());
    }

    /**
     * Same conversion as Snapshot.getAttributes: null keys are dropped, values become strings, and
     * a new map is built on each call.
     */
    public Map<String, String> getAttributes() {
        if (volumeInfo.getAttributes() == null || volumeInfo.getAttributes().entrySet() == null) {
            return new HashMap<String, String>();
        }

        return this.volumeInfo.getAttributes().entrySet().stream()
                .filter(kvp -> kvp != null && kvp.getKey() != null)
                .collect(HashMap::new,
                        (map, kvp) -> map.put(kvp.getKey(), kvp.getValue() != null ? kvp.getValue().toString() : null),
                        HashMap::putAll);
    }

    public String getPairedTargetKey(@NotNull String peerClusterId) {
        Optional<String> targetKey = Arrays.stream(this.getVolumePairs())
                .filter(p -> p.getPeerClusterId().equals(peerClusterId))
                .map(p -> p.getTargetKey())
                .findFirst();

        // Returns null, not an empty string, when no pair has the given peer cluster.
        return targetKey.isPresent() ? targetKey.get() : null;
    }

    public ReplicationMode getReplicationMode(@NotNull String peerClusterId) {
        Optional<ReplicationMode> mode = Arrays.stream(this.getVolumePairs())
                .filter(p -> p.getPeerClusterId().equals(peerClusterId))
                .map(p -> p.getReplicationMode())
                .findFirst();

        // Unknown is returned when no pair matches the peer cluster.
        if (!mode.isPresent()) return ReplicationMode.Unknown;
        return mode.get();
    }

    public VolumeAccessMode getVolumeAccessMode() {
        // The access string must exactly match a VolumeAccessMode constant name, otherwise valueOf
        // throws IllegalArgumentException.
        return VolumeAccessMode.valueOf(volumeInfo.getAccess());
    }

    public VolumePair[] getVolumePairs() {
        // The stored array itself is returned, so changes made by a caller are seen by every later
        // lookup.
        return this.volumePairs;
    }

    public VolumePair getVolumePair(@NotNull String peerArrayId) {
        Optional<VolumePair> pair = Arrays.stream(this.volumePairs)
                .filter(p -> p.getPeerClusterId().equals(peerArrayId))
                .findFirst();

        return pair.isPresent() ? pair.get() : null;
    }

    public Snapshot[] getSnapshots() {
        return this.snapshots;
    }

    public Snapshot getPromotedTargetSnapshot() {
        Optional<Snapshot> failoverSnapshot = Arrays.stream(this.getSnapshots())
                .filter(s -> s.getSnapshotType() == SnapshotType.PROMOTED_TARGET)
                .findFirst();

        return failoverSnapshot.isPresent() ? failoverSnapshot.get() : null;
    }

    public Snapshot getFailsafeSnapshot() {
        Optional<Snapshot> failsafeSnapshot = Arrays.stream(this.getSnapshots())
                .filter(s -> s.getSnapshotType() == SnapshotType.FAILSAFE)
                .findFirst();

        return failsafeSnapshot.isPresent() ? failsafeSnapshot.get() : null;
    }

    // Helper functions
    public boolean isReplicationSource() {
        // For a readWrite volume, exactly one of isReplicationSource and isPromotedTarget is true,
        // split by whether a PROMOTED_TARGET snapshot exists.
        return this.getVolumeAccessMode() == VolumeAccessMode.readWrite && this.getPromotedTargetSnapshot() == null;
    }

    public boolean isReplicationTarget() {
        return this.getVolumeAccessMode() == VolumeAccessMode.replicationTarget;
    }

    public boolean isDemotedSource() {
        return this.getVolumeAccessMode() == VolumeAccessMode.locked;
    }

    public boolean isPromotedTarget() {
        return this.getVolumeAccessMode() == VolumeAccessMode.readWrite && this.getPromotedTargetSnapshot() != null;
    }

    /**
     * Passing null to getReplicationStatus accepts any remote status. A snapshot Present on any
     * pair qualifies, and the one with the newest creation time wins; null is returned when none
     * qualify.
     */
    public Snapshot findLatestReplicatedSnapshot() {
        Optional<Snapshot> latest = Arrays.stream(this.getSnapshots())
                .filter(snap -> snap.getReplicationStatus(null) == SnapshotReplicationStatus.Present)
                .max(Comparator.comparing(s -> s.getCreationTime()));

        return latest.isPresent() ? latest.get() : null;
    }

    public Volume getTestClone() {
        return this.testClone;
    }

    public boolean isTestClone() {
        // Only the presence of the key marks a test clone; its value is not checked.
        return this.getAttributes().containsKey("SRA_TARGET_KEY");
    }

    public DateTime getTestCloneDateTime() {
        if (isTestClone()) {
            String timeStamp = getAttributes().get("SRA_SNAPSHOT_TIMESTAMP");
            // The stored timestamp must use the same ISO form without milliseconds that snapshot
            // creation times use.
            return ISODateTimeFormat.dateTimeNoMillis().withZoneUTC().parseDateTime(timeStamp);
        }

        return null;
    }

    public DateTime getPromotedTargetDateTime() {
        Snapshot snap = getPromotedTargetSnapshot();
        if (snap != null) {
            return snap.getCreationTime();
        }

        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof Volume) {
            Volume vol = (Volume)obj;
            // The cluster id is ignored, so volumes with the same id from different clusters
            // compare equal.
            return this.getId() == vol.getId();
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits of the id; equal ids still give equal hashes, which
        // keeps hashCode consistent with equals.
        return (int)getId();
    }
}
