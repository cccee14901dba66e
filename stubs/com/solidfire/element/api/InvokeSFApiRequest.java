/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

import java.util.Map;

/**
 * Parameters of a call; the getters return null for what was not set.
 */
public class InvokeSFApiRequest {
    private final String method;
    private final Map<?, ?> optionalParameters;

    private InvokeSFApiRequest(Builder builder) {
        this.method = builder.method;
        this.optionalParameters = builder.optionalParameters;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getMethod() {
        return method;
    }

    public Map<?, ?> getOptionalParameters() {
        return optionalParameters;
    }

    public static class Builder {
        private String method;
        private Map<?, ?> optionalParameters;

        private Builder() {
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder optionalParameters(Map<?, ?> optionalParameters) {
            this.optionalParameters = optionalParameters;
            return this;
        }

        public InvokeSFApiRequest build() {
            return new InvokeSFApiRequest(this);
        }
    }
}
