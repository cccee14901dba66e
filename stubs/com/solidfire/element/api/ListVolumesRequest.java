/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Parameters of a call; the getters return null for what was not set.
 */
public class ListVolumesRequest {
    private final String optionalVolumeStatus;

    private ListVolumesRequest(Builder builder) {
        this.optionalVolumeStatus = builder.optionalVolumeStatus;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getOptionalVolumeStatus() {
        return optionalVolumeStatus;
    }

    public static class Builder {
        private String optionalVolumeStatus;

        private Builder() {
        }

        public Builder optionalVolumeStatus(String optionalVolumeStatus) {
            this.optionalVolumeStatus = optionalVolumeStatus;
            return this;
        }

        public ListVolumesRequest build() {
            return new ListVolumesRequest(this);
        }
    }
}
