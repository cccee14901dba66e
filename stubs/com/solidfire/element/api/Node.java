/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * An active node of the cluster.
 */
public class Node {
    PlatformInfo platformInfo;

    public Node() {
    }

    public PlatformInfo getPlatformInfo() {
        return platformInfo;
    }
}
