/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Parameters of a call; the getters return null for what was not set.
 */
public class GetVolumeAccessGroupLunAssignmentsRequest {
    private final Long volumeAccessGroupID;

    private GetVolumeAccessGroupLunAssignmentsRequest(Builder builder) {
        this.volumeAccessGroupID = builder.volumeAccessGroupID;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Long getVolumeAccessGroupID() {
        return volumeAccessGroupID;
    }

    public static class Builder {
        private Long volumeAccessGroupID;

        private Builder() {
        }

        public Builder volumeAccessGroupID(long volumeAccessGroupID) {
            this.volumeAccessGroupID = volumeAccessGroupID;
            return this;
        }

        public GetVolumeAccessGroupLunAssignmentsRequest build() {
            return new GetVolumeAccessGroupLunAssignmentsRequest(this);
        }
    }
}
