/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

public class GetClusterInfoResult {
    ClusterInfo clusterInfo;

    public GetClusterInfoResult() {
    }

    public ClusterInfo getClusterInfo() {
        return clusterInfo;
    }
}
