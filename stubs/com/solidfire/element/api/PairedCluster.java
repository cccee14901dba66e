/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * A peer cluster this cluster is paired with.
 */
public class PairedCluster {
    long clusterPairID;
    String clusterName;
    String mvip;

    public PairedCluster() {
    }

    public long getClusterPairID() {
        return clusterPairID;
    }

    public String getClusterName() {
        return clusterName;
    }

    public String getMvip() {
        return mvip;
    }
}
