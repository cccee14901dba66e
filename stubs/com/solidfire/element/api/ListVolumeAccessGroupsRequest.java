/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Parameters of a call; the getters return null for what was not set.
 */
public class ListVolumeAccessGroupsRequest {
    private final Long[] optionalVolumeAccessGroups;

    private ListVolumeAccessGroupsRequest(Builder builder) {
        this.optionalVolumeAccessGroups = builder.optionalVolumeAccessGroups;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Long[] getOptionalVolumeAccessGroups() {
        return optionalVolumeAccessGroups;
    }

    public static class Builder {
        private Long[] optionalVolumeAccessGroups;

        private Builder() {
        }

        public Builder optionalVolumeAccessGroups(Long[] optionalVolumeAccessGroups) {
            this.optionalVolumeAccessGroups = optionalVolumeAccessGroups;
            return this;
        }

        public ListVolumeAccessGroupsRequest build() {
            return new ListVolumeAccessGroupsRequest(this);
        }
    }
}
