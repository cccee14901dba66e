/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Parameters of a call; the getters return null for what was not set.
 */
public class GetAsyncResultRequest {
    private final Long asyncHandle;

    private GetAsyncResultRequest(Builder builder) {
        this.asyncHandle = builder.asyncHandle;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Long getAsyncHandle() {
        return asyncHandle;
    }

    public static class Builder {
        private Long asyncHandle;

        private Builder() {
        }

        public Builder asyncHandle(long asyncHandle) {
            this.asyncHandle = asyncHandle;
            return this;
        }

        public GetAsyncResultRequest build() {
            return new GetAsyncResultRequest(this);
        }
    }
}
