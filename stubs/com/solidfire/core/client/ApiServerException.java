/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.core.client;

/**
 * The cluster rejected a call.
 */
public class ApiServerException extends RuntimeException {
    public ApiServerException(String message) {
        super(message);
    }
}
