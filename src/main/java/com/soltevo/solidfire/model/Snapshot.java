/*
 * Wraps an Element API snapshot and derives SRA values from it on every call, with nothing cached.
 * The SRA_SNAPSHOT_TYPE attribute selects a SnapshotType. The remote statuses give a replication
 * status, optionally narrowed to one volume pair. The create time is parsed into a UTC DateTime.
 */
package com.soltevo.solidfire.model;

import com.solidfire.element.api.SnapshotRemoteStatus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.validation.constraints.NotNull;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class Snapshot {
    private com.solidfire.element.api.Snapshot snapshotInfo;

    /**
     * Attribute key whose value must be the exact name of a SnapshotType constant.
     */
    public static final String SNAPSHOT_TYPE = "SRA_SNAPSHOT_TYPE";

    public Snapshot(@NotNull com.solidfire.element.api.Snapshot snapshotInfo) {
        this.snapshotInfo = snapshotInfo;
    }

    public String getName() { return snapshotInfo.getName(); }

    public long getSnapshotId() {
        return snapshotInfo.getSnapshotID();
    }

    public long getVolumeId() {
        return snapshotInfo.getVolumeID();
    }

    public SnapshotType getSnapshotType() {
        // getOrDefault returns null, not "UNKNOWN", when the key exists with a null value; valueOf
        // then throws and the catch maps it to UNKNOWN.
        String snapType = getAttributes().getOrDefault(SNAPSHOT_TYPE, "UNKNOWN");

        try {
            // valueOf is case-sensitive, so "failsafe" does not match FAILSAFE and ends up as
            // UNKNOWN.
            return Enum.valueOf(SnapshotType.class, snapType);
        } catch (Exception ex) {
            return SnapshotType.UNKNOWN;
        }
    }

    /**
     * Entries with null keys are dropped and values are turned into strings, a null value staying
     * null. The map is built on each call, so changing it does not alter the snapshot.
     */
    public Map<String, String> getAttributes() {
        if (snapshotInfo.getAttributes() == null || snapshotInfo.getAttributes().entrySet() == null) {
            return new HashMap<>();
        }

        return snapshotInfo.getAttributes().entrySet().stream()
                .filter(kvp -> kvp != null && kvp.getKey() != null)
                .collect(HashMap::new,
                        (map, kvp) -> map.put(kvp.getKey(), kvp.getValue() != null ? kvp.getValue().toString() : null),
                        HashMap::putAll);
    }

    /**
     * A null or empty volumePairId matches every remote status, and findAny then returns any one
     * of them when several exist.
     */
    public SnapshotReplicationStatus getReplicationStatus(Optional<UUID> volumePairId) {
        com.solidfire.core.javautil.Optional<SnapshotRemoteStatus[]> remoteStatuses = snapshotInfo.getRemoteStatuses();

        if (remoteStatuses.isPresent()) {
            Optional<SnapshotRemoteStatus> remoteStatus = Arrays.stream(remoteStatuses.get())
                    .filter(s -> volumePairId == null
                            || !volumePairId.isPresent()
                            || s.getVolumePairUUID().equals(volumePairId.get()))
                    .findAny();

            if (remoteStatus.isPresent()) {
                // The remote status text must equal a SnapshotReplicationStatus constant name
                // exactly, because this valueOf call is not caught.
                return Enum.valueOf(SnapshotReplicationStatus.class, remoteStatus.get().getRemoteStatus());
            }
        }

        return SnapshotReplicationStatus.Unknown;
    }

    public DateTime getCreationTime() {
        // The create time must be ISO 8601 without fractional seconds; a value carrying
        // milliseconds makes the parser throw IllegalArgumentException.
        return ISODateTimeFormat.dateTimeNoMillis().withZoneUTC().parseDateTime(snapshotInfo.getCreateTime());
    }
}
