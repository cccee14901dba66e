/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

import com.solidfire.core.client.Attributes;

import java.util.List;
import java.util.Map;

/**
 * Everything the stand-in cluster holds, as kept in its JSON file. nextID is the one counter for
 * new volume, snapshot, access group and async handle ids.
 */
class ClusterState {
    ClusterInfo clusterInfo;
    String clusterVersion;
    String username;
    String password;
    List<Node> nodes;
    Map<String, FibreChannelPortInfoResult> fibreChannelPortInfo;
    List<PairedCluster> clusterPairs;
    List<Volume> volumes;
    List<Snapshot> snapshots;
    List<VolumeAccessGroup> volumeAccessGroups;
    List<ISCSISession> sessions;
    Map<Long, Attributes> asyncResults;
    long nextID;
}
