/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Parameters of a call; the getters return null for what was not set.
 */
public class DeleteSnapshotRequest {
    private final Long snapshotID;

    private DeleteSnapshotRequest(Builder builder) {
        this.snapshotID = builder.snapshotID;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Long getSnapshotID() {
        return snapshotID;
    }

    public static class Builder {
        private Long snapshotID;

        private Builder() {
        }

        public Builder snapshotID(long snapshotID) {
            this.snapshotID = snapshotID;
            return this;
        }

        public DeleteSnapshotRequest build() {
            return new DeleteSnapshotRequest(this);
        }
    }
}
