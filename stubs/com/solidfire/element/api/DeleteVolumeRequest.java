/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Parameters of a call; the getters return null for what was not set.
 */
public class DeleteVolumeRequest {
    private final Long volumeID;

    private DeleteVolumeRequest(Builder builder) {
        this.volumeID = builder.volumeID;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Long getVolumeID() {
        return volumeID;
    }

    public static class Builder {
        private Long volumeID;

        private Builder() {
        }

        public Builder volumeID(long volumeID) {
            this.volumeID = volumeID;
            return this;
        }

        public DeleteVolumeRequest build() {
            return new DeleteVolumeRequest(this);
        }
    }
}
