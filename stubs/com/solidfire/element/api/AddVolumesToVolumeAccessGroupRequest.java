/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Parameters of a call; the getters return null for what was not set.
 */
public class AddVolumesToVolumeAccessGroupRequest {
    private final Long volumeAccessGroupID;
    private final Long[] volumes;

    private AddVolumesToVolumeAccessGroupRequest(Builder builder) {
        this.volumeAccessGroupID = builder.volumeAccessGroupID;
        this.volumes = builder.volumes;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Long getVolumeAccessGroupID() {
        return volumeAccessGroupID;
    }

    public Long[] getVolumes() {
        return volumes;
    }

    public static class Builder {
        private Long volumeAccessGroupID;
        private Long[] volumes;

        private Builder() {
        }

        public Builder volumeAccessGroupID(long volumeAccessGroupID) {
            this.volumeAccessGroupID = volumeAccessGroupID;
            return this;
        }

        public Builder volumes(Long[] volumes) {
            this.volumes = volumes;
            return this;
        }

        public AddVolumesToVolumeAccessGroupRequest build() {
            return new AddVolumesToVolumeAccessGroupRequest(this);
        }
    }
}
