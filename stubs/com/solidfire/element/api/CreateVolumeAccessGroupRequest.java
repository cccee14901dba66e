/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Parameters of a call; the getters return null for what was not set.
 */
public class CreateVolumeAccessGroupRequest {
    private final String name;
    private final String[] optionalInitiators;

    private CreateVolumeAccessGroupRequest(Builder builder) {
        this.name = builder.name;
        this.optionalInitiators = builder.optionalInitiators;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public String[] getOptionalInitiators() {
        return optionalInitiators;
    }

    public static class Builder {
        private String name;
        private String[] optionalInitiators;

        private Builder() {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder optionalInitiators(String[] optionalInitiators) {
            this.optionalInitiators = optionalInitiators;
            return this;
        }

        public CreateVolumeAccessGroupRequest build() {
            return new CreateVolumeAccessGroupRequest(this);
        }
    }
}
