/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.core.client;

import java.util.HashMap;

/**
 * Free-form key/value data kept on cluster objects and returned by some calls.
 */
public class Attributes extends HashMap<String, Object> {
    public Attributes() {
        super();
    }
}
