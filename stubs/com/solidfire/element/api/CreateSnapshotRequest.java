/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

import com.solidfire.core.client.Attributes;

/**
 * Parameters of a call; the getters return null for what was not set.
 */
public class CreateSnapshotRequest {
    private final Long volumeID;
    private final String optionalName;
    private final Boolean optionalEnableRemoteReplication;
    private final Attributes optionalAttributes;

    private CreateSnapshotRequest(Builder builder) {
        this.volumeID = builder.volumeID;
        this.optionalName = builder.optionalName;
        this.optionalEnableRemoteReplication = builder.optionalEnableRemoteReplication;
        this.optionalAttributes = builder.optionalAttributes;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Long getVolumeID() {
        return volumeID;
    }

    public String getOptionalName() {
        return optionalName;
    }

    public Boolean getOptionalEnableRemoteReplication() {
        return optionalEnableRemoteReplication;
    }

    public Attributes getOptionalAttributes() {
        return optionalAttributes;
    }

    public static class Builder {
        private Long volumeID;
        private String optionalName;
        private Boolean optionalEnableRemoteReplication;
        private Attributes optionalAttributes;

        private Builder() {
        }

        public Builder volumeID(long volumeID) {
            this.volumeID = volumeID;
            return this;
        }

        public Builder optionalName(String optionalName) {
            this.optionalName = optionalName;
            return this;
        }

        public Builder optionalEnableRemoteReplication(boolean optionalEnableRemoteReplication) {
            this.optionalEnableRemoteReplication = optionalEnableRemoteReplication;
            return this;
        }

        public Builder optionalAttributes(Attributes optionalAttributes) {
            this.optionalAttributes = optionalAttributes;
            return this;
        }

        public CreateSnapshotRequest build() {
            return new CreateSnapshotRequest(this);
        }
    }
}
