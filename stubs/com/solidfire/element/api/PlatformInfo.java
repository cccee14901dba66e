/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Hardware platform of a node.
 */
public class PlatformInfo {
    String nodeType;

    public PlatformInfo() {
    }

    public String getNodeType() {
        return nodeType;
    }
}
