/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

import com.solidfire.core.client.Attributes;

/**
 * The cluster calls the project makes.
 */
public interface SolidFireElementIF {
    GetClusterVersionInfoResult getClusterVersionInfo();

    ListActiveNodesResult listActiveNodes();

    ListClusterPairsResult listClusterPairs();

    GetClusterInfoResult getClusterInfo();

    ListFibreChannelPortInfoResult listFibreChannelPortInfo();

    ListISCSISessionsResult listISCSISessions();

    ListVolumesResult listVolumes(ListVolumesRequest request);

    ListSnapshotsResult listSnapshots(ListSnapshotsRequest request);

    ListVolumeAccessGroupsResult listVolumeAccessGroups(ListVolumeAccessGroupsRequest request);

    CreateVolumeAccessGroupResult createVolumeAccessGroup(CreateVolumeAccessGroupRequest request);

    Attributes addVolumesToVolumeAccessGroup(AddVolumesToVolumeAccessGroupRequest request);

    Attributes removeVolumesFromVolumeAccessGroup(RemoveVolumesFromVolumeAccessGroupRequest request);

    GetVolumeAccessGroupLunAssignmentsResult getVolumeAccessGroupLunAssignments(GetVolumeAccessGroupLunAssignmentsRequest request);

    void deleteVolume(DeleteVolumeRequest request);

    void deleteSnapshot(DeleteSnapshotRequest request);

    CreateSnapshotResult createSnapshot(CreateSnapshotRequest request);

    CloneVolumeResult cloneVolume(CloneVolumeRequest request);

    Attributes getAsyncResult(GetAsyncResultRequest request);

    Attributes modifyVolume(ModifyVolumeRequest request);

    Attributes modifyVolumePair(ModifyVolumePairRequest request);

    Attributes rollbackToSnapshot(RollbackToSnapshotRequest request);

    /**
     * The public client passes any method name through to the cluster; the stub implementation
     * accepts only DisconnectISCSISessions and throws for every other name.
     */
    Attributes invokeSFApi(InvokeSFApiRequest request);
}
