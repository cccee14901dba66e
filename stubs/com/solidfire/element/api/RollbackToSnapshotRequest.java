/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Parameters of a call; the getters return null for what was not set.
 */
public class RollbackToSnapshotRequest {
    private final Long volumeID;
    private final Long snapshotID;
    private final Boolean saveCurrentState;

    private RollbackToSnapshotRequest(Builder builder) {
        this.volumeID = builder.volumeID;
        this.snapshotID = builder.snapshotID;
        this.saveCurrentState = builder.saveCurrentState;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Long getVolumeID() {
        return volumeID;
    }

    public Long getSnapshotID() {
        return snapshotID;
    }

    public Boolean getSaveCurrentState() {
        return saveCurrentState;
    }

    public static class Builder {
        private Long volumeID;
        private Long snapshotID;
        private Boolean saveCurrentState;

        private Builder() {
        }

        public Builder volumeID(long volumeID) {
            this.volumeID = volumeID;
            return this;
        }

        public Builder snapshotID(long snapshotID) {
            this.snapshotID = snapshotID;
            return this;
        }

        public Builder saveCurrentState(boolean saveCurrentState) {
            this.saveCurrentState = saveCurrentState;
            return this;
        }

        public RollbackToSnapshotRequest build() {
            return new RollbackToSnapshotRequest(this);
        }
    }
}
