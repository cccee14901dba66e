/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Parameters of a call; the getters return null for what was not set.
 */
public class ModifyVolumePairRequest {
    private final Long volumeID;
    private final Boolean optionalPausedManual;

    private ModifyVolumePairRequest(Builder builder) {
        this.volumeID = builder.volumeID;
        this.optionalPausedManual = builder.optionalPausedManual;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Long getVolumeID() {
        return volumeID;
    }

    public Boolean getOptionalPausedManual() {
        return optionalPausedManual;
    }

    public static class Builder {
        private Long volumeID;
        private Boolean optionalPausedManual;

        private Builder() {
        }

        public Builder volumeID(long volumeID) {
            this.volumeID = volumeID;
            return this;
        }

        public Builder optionalPausedManual(boolean optionalPausedManual) {
            this.optionalPausedManual = optionalPausedManual;
            return this;
        }

        public ModifyVolumePairRequest build() {
            return new ModifyVolumePairRequest(this);
        }
    }
}
