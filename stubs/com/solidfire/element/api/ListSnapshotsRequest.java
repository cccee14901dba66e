/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Parameters of a call; the getters return null for what was not set.
 */
public class ListSnapshotsRequest {
    private final Long optionalVolumeID;

    private ListSnapshotsRequest(Builder builder) {
        this.optionalVolumeID = builder.optionalVolumeID;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Long getOptionalVolumeID() {
        return optionalVolumeID;
    }

    public static class Builder {
        private Long optionalVolumeID;

        private Builder() {
        }

        public Builder optionalVolumeID(long optionalVolumeID) {
            this.optionalVolumeID = optionalVolumeID;
            return this;
        }

        public ListSnapshotsRequest build() {
            return new ListSnapshotsRequest(this);
        }
    }
}
