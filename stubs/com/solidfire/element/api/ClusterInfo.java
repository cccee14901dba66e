/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Identity of the cluster.
 */
public class ClusterInfo {
    String name;
    String mvip;
    String uniqueID;

    public ClusterInfo() {
    }

    public String getName() {
        return name;
    }

    public String getMvip() {
        return mvip;
    }

    public String getUniqueID() {
        return uniqueID;
    }
}
