/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

import com.solidfire.core.client.Attributes;

/**
 * Parameters of a call; the getters return null for what was not set.
 */
public class CloneVolumeRequest {
    private final Long volumeID;
    private final String name;
    private final String optionalAccess;
    private final Long optionalSnapshotID;
    private final Attributes optionalAttributes;

    private CloneVolumeRequest(Builder builder) {
        this.volumeID = builder.volumeID;
        this.name = builder.name;
        this.optionalAccess = builder.optionalAccess;
        this.optionalSnapshotID = builder.optionalSnapshotID;
        this.optionalAttributes = builder.optionalAttributes;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Long getVolumeID() {
        return volumeID;
    }

    public String getName() {
        return name;
    }

    public String getOptionalAccess() {
        return optionalAccess;
    }

    public Long getOptionalSnapshotID() {
        return optionalSnapshotID;
    }

    public Attributes getOptionalAttributes() {
        return optionalAttributes;
    }

    public static class Builder {
        private Long volumeID;
        private String name;
        private String optionalAccess;
        private Long optionalSnapshotID;
        private Attributes optionalAttributes;

        private Builder() {
        }

        public Builder volumeID(long volumeID) {
            this.volumeID = volumeID;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder optionalAccess(String optionalAccess) {
            this.optionalAccess = optionalAccess;
            return this;
        }

        public Builder optionalSnapshotID(long optionalSnapshotID) {
            this.optionalSnapshotID = optionalSnapshotID;
            return this;
        }

        public Builder optionalAttributes(Attributes optionalAttributes) {
            this.optionalAttributes = optionalAttributes;
            return this;
        }

        public CloneVolumeRequest build() {
            return new CloneVolumeRequest(this);
        }
    }
}
