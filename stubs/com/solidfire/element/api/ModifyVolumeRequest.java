/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Parameters of a call; the getters return null for what was not set.
 */
public class ModifyVolumeRequest {
    private final Long volumeID;
    private final String optionalAccess;

    private ModifyVolumeRequest(Builder builder) {
        this.volumeID = builder.volumeID;
        this.optionalAccess = builder.optionalAccess;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Long getVolumeID() {
        return volumeID;
    }

    public String getOptionalAccess() {
        return optionalAccess;
    }

    public static class Builder {
        private Long volumeID;
        private String optionalAccess;

        private Builder() {
        }

        public Builder volumeID(long volumeID) {
            this.volumeID = volumeID;
            return this;
        }

        public Builder optionalAccess(String optionalAccess) {
            this.optionalAccess = optionalAccess;
            return this;
        }

        public ModifyVolumeRequest build() {
            return new ModifyVolumeRequest(this);
        }
    }
}
