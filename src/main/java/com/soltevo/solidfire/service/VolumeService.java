/*
 * Manages volumes, snapshots, volume access groups and replication pairs on a SolidFire Element
 * cluster through the Element API. getAllVolumes is the main read path: it combines cluster
 * identity and pair data from a ClusterInfoService obtained via GetService with active volumes and
 * all snapshots, then links each volume to its pairs, its own snapshots and any test clone.
 * CloneFromSnapshot writes the TARGET_KEY attribute that this linking depends on, and
 * GetAsyncTaskStatus polls the clone job it starts. Mutating calls pass an error callback that
 * converts ApiServerException into a SolidFireSraException carrying a specific error definition.
 */
package com.soltevo.solidfire.service;

import com.soltevo.solidfire.exception.SolidFireSraException;
import com.soltevo.solidfire.model.AsyncCloneTask;
import com.soltevo.solidfire.model.AsyncTaskStatus;
import com.soltevo.solidfire.model.Snapshot;
import com.soltevo.solidfire.model.SnapshotType;
import com.soltevo.solidfire.model.Volume;
import com.soltevo.solidfire.model.VolumeAccessGroup;
import com.soltevo.solidfire.model.VolumeAccessMode;
import com.soltevo.solidfire.model.VolumePair;
import com.soltevo.solidfire.util.ErrorDefinitionInfo;
import com.solidfire.core.client.ApiServerException;
import com.solidfire.core.client.Attributes;
import com.solidfire.element.api.AddVolumesToVolumeAccessGroupRequest;
import com.solidfire.element.api.CloneVolumeRequest;
import com.solidfire.element.api.CloneVolumeResult;
import com.solidfire.element.api.CreateSnapshotRequest;
import com.solidfire.element.api.CreateSnapshotResult;
import com.solidfire.element.api.CreateVolumeAccessGroupRequest;
import com.solidfire.element.api.CreateVolumeAccessGroupResult;
import com.solidfire.element.api.DeleteSnapshotRequest;
import com.solidfire.element.api.DeleteVolumeRequest;
import com.solidfire.element.api.GetAsyncResultRequest;
import com.solidfire.element.api.GetVolumeAccessGroupLunAssignmentsRequest;
import com.solidfire.element.api.GetVolumeAccessGroupLunAssignmentsResult;
import com.solidfire.element.api.InvokeSFApiRequest;
import com.solidfire.element.api.ListSnapshotsRequest;
import com.solidfire.element.api.ListSnapshotsResult;
import com.solidfire.element.api.ListVolumeAccessGroupsRequest;
import com.solidfire.element.api.ListVolumeAccessGroupsResult;
import com.solidfire.element.api.ListVolumesRequest;
import com.solidfire.element.api.ListVolumesResult;
import com.solidfire.element.api.ModifyVolumePairRequest;
import com.solidfire.element.api.ModifyVolumeRequest;
import com.solidfire.element.api.RemoveVolumesFromVolumeAccessGroupRequest;
import com.solidfire.element.api.RollbackToSnapshotRequest;
import com.solidfire.element.api.SolidFireElementIF;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.joda.time.format.ISODateTimeFormat;

public class VolumeService extends StorageServiceBase
{
    private static final String CHECKPOINT_RETENTION = "24:00:00";
    /**
     * Attribute name stored on test-failover clones; its value is the device key given to
     * CloneFromSnapshot, and getAllVolumes matches it against "clusterId:volumeId".
     */
    public static final String TARGET_KEY = "SRA_TARGET_KEY";
    /**
     * Attribute name on test-failover clones holding the source snapshot's creation time,
     * formatted as ISO-8601 in UTC without milliseconds.
     */
    public static final String TIMESTAMP = "SRA_SNAPSHOT_TIMESTAMP";

    public VolumeService(@NotNull String mvipAddress, @NotNull String username, @NotNull String password, boolean verifySsl) throws SolidFireSraException
    {
        super(mvipAddress, username, password, verifySsl);
    }

    public VolumeService(@NotNull SolidFireElementIF elementApi) throws SolidFireSraException
    {
        super(elementApi);
    }

    /**
     * A null prefix or a null peer cluster ID disables that filter, so passing both as null
     * returns every active volume.
     */
    public Volume[] getPairedVolumes(String peerClusterId, String prefix) throws SolidFireSraException
    {
        Volume[] allVolumes = getAllVolumes();
        return Arrays.stream(allVolumes)
                .filter(v -> prefix == null || v.getName().startsWith(prefix))
                .filter(v -> peerClusterId == null || v.getVolumePair(peerClusterId) != null)
                .toArray(Volume[]::new);
    }

    public Volume[] getAllVolumes() throws SolidFireSraException
    {
        ClusterInfoService infoService = GetService(ClusterInfoService.class);
        String clusterId = infoService.getClusterId();
        // Maps each cluster pair ID to its peer cluster ID, so a volume pair can report which
        // cluster it replicates to; a pair ID missing from this map yields a null peer.
        Map<Long, String> clusterPairMappings = Arrays.stream(infoService.getClusterPairs())
                .collect(Collectors.toMap(p -> p.getClusterPairId(), p -> p.getPeerClusterId()));
        // Only volumes with status "active" are listed, while snapshots are listed once for the
        // whole cluster and filtered per volume below.
        ListVolumesRequest request = ListVolumesRequest.builder().optionalVolumeStatus("active").build();
        ListVolumesResult volumesResult = ExecuteApiFunction(api -> api.listVolumes(request), null);
        ListSnapshotsRequest snapsRequest = ListSnapshotsRequest.builder().build();
        ListSnapshotsResult snapshotsResult = ExecuteApiFunction(api -> api.listSnapshots(snapsRequest), null);

        try
        {
            // Test clones are first collected by their TARGET_KEY value; they are still returned
            // again below as ordinary volumes with their own pairs and snapshots.
            Map<String, Volume> testClones = Arrays.stream(volumesResult.getVolumes())
                    .filter(v -> v.getAttributes() != null && v.getAttributes().containsKey(TARGET_KEY))
                    .map(v -> new Volume(v, clusterId, new VolumePair[0], new Snapshot[0], null))
                    .collect(Collectors.toMap(v -> (String)v.getAttributes().get(TARGET_KEY), v -> v));

            return Arrays.stream(volumesResult.getVolumes())
                    .map(v -> {
                        VolumePair[] pairs = Arrays.stream(v.getVolumePairs())
                                .map(p -> new VolumePair(p, clusterPairMappings.get(p.getClusterPairID())))
                                .toArray(VolumePair[]::new);

                        Snapshot[] snapshots = Arrays.stream(snapshotsResult.getSnapshots())
                                .filter(s -> s.getVolumeID().longValue() == v.getVolumeID())
                                .map(s -> new Snapshot(s))
                                .toArray(Snapshot[]::new);

                        // A source volume finds its clone by the same key format the clone was
                        // tagged with, for example cluster ID "prod:FF" and volume 42 give
                        // "prod:FF:42".
                        String targetKey = String.format("%s:%d", clusterId, v.getVolumeID());
                        Volume testClone = testClones.getOrDefault(targetKey, null);

                        return new Volume(v, clusterId, pairs, snapshots, testClone);
                    })
                    .toArray(Volume[]::new);
        }
        catch (IllegalStateException ex)
        {
            // Collectors.toMap throws on duplicate target keys
            throw new SolidFireSraException(ErrorDefinitionInfo.DUPLICATE_TEST_CLONES);
        }
    }

    public VolumeAccessGroup[] getVolumeAccessGroups(@NotNull Volume[] volumes) throws SolidFireSraException
    {
        // Collects the requested volume IDs; a group is kept when at least one of its volumes is
        // in this list.
        List<Long> volumeIds = Arrays.stream(volumes).map(v -> v.getId()).collect(Collectors.toList());
        ListVolumeAccessGroupsRequest request = ListVolumeAccessGroupsRequest.builder().build();
        ListVolumeAccessGroupsResult result = ExecuteApiFunction(api -> api.listVolumeAccessGroups(request), null);

        return Arrays.stream(result.getVolumeAccessGroups())
                .filter(g -> Arrays.stream(g.getVolumes()).anyMatch(v -> volumeIds.contains(v)))
                .map(g -> new VolumeAccessGroup(g))
                .toArray(VolumeAccessGroup[]::new);
    }

    public VolumeAccessGroup getVolumeAccessGroup(long groupId) throws SolidFireSraException
    {
        ListVolumeAccessGroupsRequest request = ListVolumeAccessGroupsRequest
                .builder()
                .optionalVolumeAccessGroups(new Long[] { groupId })
                .build();
        ListVolumeAccessGroupsResult result = ExecuteApiFunction(api -> api.listVolumeAccessGroups(request), null);
        // Returns the first group in the response, or null when the response has no groups.
        return Arrays.stream(result.getVolumeAccessGroups())
                .map(g -> new VolumeAccessGroup(g))
                .findFirst()
                .orElse(null);
    }

    public VolumeAccessGroup[] getAllVolumeAccessGroups() throws SolidFireSraException
    {
        ListVolumeAccessGroupsRequest request = ListVolumeAccessGroupsRequest.builder().build();
        ListVolumeAccessGroupsResult result = ExecuteApiFunction(api -> api.listVolumeAccessGroups(request), null);

        return Arrays.stream(result.getVolumeAccessGroups())
                .map(g -> new VolumeAccessGroup(g))
                .toArray(VolumeAccessGroup[]::new);
    }

    public VolumeAccessGroup createVolumeAccessGroup(@NotNull String name, @NotNull String[] initiators) throws SolidFireSraException
    {
        CreateVolumeAccessGroupRequest request = CreateVolumeAccessGroupRequest
                .builder()
                .name(name)
                .optionalInitiators(initiators)
                .build();

        CreateVolumeAccessGroupResult result = ExecuteApiFunction(api -> api.createVolumeAccessGroup(request), null);
        // The create call returns only an ID, so the group is read back to build a complete model
        // object.
        return getVolumeAccessGroup(result.getVolumeAccessGroupID());
    }

    public void addVolumeToVolumeAccessGroup(long volumeId, long volumeAccessGroupId) throws SolidFireSraException
    {
        AddVolumesToVolumeAccessGroupRequest request = AddVolumesToVolumeAccessGroupRequest
                .builder()
                .volumeAccessGroupID(volumeAccessGroupId)
                .volumes(new Long[] { volumeId })
                .build();

        ExecuteApiFunction(api -> api.addVolumesToVolumeAccessGroup(request), null);
    }

    public void removeVolumeFromVolumeAccessGroup(long volumeId, long volumeAccessGroupId) throws SolidFireSraException
    {
        RemoveVolumesFromVolumeAccessGroupRequest request = RemoveVolumesFromVolumeAccessGroupRequest
                .builder()
                .volumeAccessGroupID(volumeAccessGroupId)
                .volumes(new Long[] { volumeId })
                .build();

        ExecuteApiFunction(api -> api.removeVolumesFromVolumeAccessGroup(request), null);
    }

    public Map<Long, Long> getLunAssignments(long volumeAccessGroupId) throws SolidFireSraException
    {
        GetVolumeAccessGroupLunAssignmentsRequest request = GetVolumeAccessGroupLunAssignmentsRequest
                .builder()
                .volumeAccessGroupID(volumeAccessGroupId)
                .build();
        GetVolumeAccessGroupLunAssignmentsResult result = ExecuteApiFunction(api -> api.getVolumeAccessGroupLunAssignments(request), null);
        // Maps volume ID to LUN; Collectors.toMap throws IllegalStateException if the response
        // lists a volume twice.
        return Arrays.stream(result.getVolumeAccessGroupLunAssignments().getLunAssignments())
                .collect(Collectors.toMap(a -> a.getVolumeID(), a -> a.getLun()));
    }

    public void deleteVolume(long volumeId) throws SolidFireSraException
    {
        DeleteVolumeRequest request = DeleteVolumeRequest.builder().volumeID(volumeId).build();
        // Only ApiServerException is rethrown by this callback, wrapped as VOLUME_NOT_DELETED with
        // the original as cause; other exception types are not rethrown here.
        ExecuteApiAction(api -> api.deleteVolume(request), ex -> {
            if (ex instanceof ApiServerException)
            {
                throw new SolidFireSraException(ErrorDefinitionInfo.VOLUME_NOT_DELETED, ex);
            }
        });
    }

    public void DeleteSnapshot(long snapshotId) throws SolidFireSraException
    {
        DeleteSnapshotRequest request = DeleteSnapshotRequest.builder().snapshotID(snapshotId).build();
        // Same handling as deleteVolume, mapping server-side failures to SNAPSHOT_NOT_DELETED.
        ExecuteApiAction(api -> api.deleteSnapshot(request), ex -> {
            if (ex instanceof ApiServerException)
            {
                throw new SolidFireSraException(ErrorDefinitionInfo.SNAPSHOT_NOT_DELETED, ex);
            }
        });
    }

    public Snapshot CreateSnapshot(long volumeId, SnapshotType snapType, String name, boolean isReplicated)
            throws SolidFireSraException
    {
        // The snapshot type is stored as a snapshot attribute under Snapshot.SNAPSHOT_TYPE, so it
        // can be read back from the listed snapshot.
        Attributes attributes = new Attributes();
        attributes.put(Snapshot.SNAPSHOT_TYPE, snapType.toString());

        CreateSnapshotRequest request = CreateSnapshotRequest
                .builder()
                .volumeID(volumeId)
                .optionalName(name)
                .optionalEnableRemoteReplication(isReplicated)
                .optionalAttributes(attributes)
                .build();

        CreateSnapshotResult result = ExecuteApiFunction(api -> api.createSnapshot(request), ex -> {
            if (ex instanceof ApiServerException)
            {
                throw new SolidFireSraException(ErrorDefinitionInfo.SNAPSHOT_NOT_CREATED, ex);
            }
        });

        // The create result carries only the new ID, so the volume's snapshots are listed and the
        // matching one is wrapped; findFirst().get() throws NoSuchElementException if that ID is
        // not in the listing.
        long snapshotId = result.getSnapshotID();
        ListSnapshotsRequest listSnapsRequest = ListSnapshotsRequest.builder().optionalVolumeID(volumeId).build();
        ListSnapshotsResult snapshotsResult = ExecuteApiFunction(api -> api.listSnapshots(listSnapsRequest), null);

        return new Snapshot(Arrays.stream(snapshotsResult.getSnapshots()).filter(s -> s.getSnapshotID().longValue() == snapshotId).findFirst().get());
    }

    public AsyncCloneTask CloneFromSnapshot(@NotNull Snapshot snapshot, @NotNull String deviceKey)
            throws SolidFireSraException
    {
        // Clone names depend only on the source volume ID, for example volume 42 gives
        // "SRA-TESTFAILOVER-42".
        String name = String.format("SRA-TESTFAILOVER-%d", snapshot.getVolumeId());
        Attributes attributes = new Attributes();
        attributes.put(TARGET_KEY, deviceKey);
        attributes.put(TIMESTAMP, snapshot.getCreationTime()
                .toString(ISODateTimeFormat.dateTimeNoMillis().withZoneUTC()));

        // The clone is created read-write from the given snapshot and carries both attributes,
        // which is how getAllVolumes later recognises it as a test clone.
        CloneVolumeRequest request = CloneVolumeRequest
                .builder()
                .volumeID(snapshot.getVolumeId())
                .name(name)
                .optionalAccess("readWrite")
                .optionalSnapshotID(snapshot.getSnapshotId())
                .optionalAttributes(attributes)
                .build();

        // Server-side failures become CLONE_NOT_CREATED; unlike the delete and snapshot methods,
        // the original exception is not attached as cause.
        CloneVolumeResult result = ExecuteApiFunction(api -> api.cloneVolume(request), ex -> {
            if (ex instanceof ApiServerException)
            {
                throw new SolidFireSraException(ErrorDefinitionInfo.CLONE_NOT_CREATED);
            }
        });

        // Wraps the clone result with the new volume's ID; the async handle it holds is what
        // GetAsyncTaskStatus polls.
        return new AsyncCloneTask(result, result.getVolumeID());
    }

    public AsyncTaskStatus GetAsyncTaskStatus(long asyncHandle)
            throws SolidFireSraException
    {
        GetAsyncResultRequest request = GetAsyncResultRequest.builder().asyncHandle(asyncHandle).build();
        Attributes result = ExecuteApiFunction(api -> api.getAsyncResult(request), null);
        // The "status" attribute must equal an AsyncTaskStatus constant name exactly; Enum.valueOf
        // throws IllegalArgumentException for any other text and NullPointerException if the
        // attribute is absent.
        return Enum.valueOf(AsyncTaskStatus.class, result.get("status").toString());
    }

    public void modifyVolumeAccessMode(long volumeId, VolumeAccessMode accessMode) throws SolidFireSraException
    {
        // The enum's toString value is sent as the Element access string, so constant names or
        // overrides must match what the API accepts.
        ModifyVolumeRequest request = ModifyVolumeRequest
                .builder()
                .volumeID(volumeId)
                .optionalAccess(accessMode.toString())
                .build();

        ExecuteApiFunction(api -> api.modifyVolume(request), null);
    }

    public void pauseOrResumeVolumePair(long volumeId, boolean paused) throws SolidFireSraException
    {
        // Sets the manual pause flag on the volume's pair: true pauses replication and false
        // resumes it.
        ModifyVolumePairRequest request = ModifyVolumePairRequest
                .builder()
                .volumeID(volumeId)
                .optionalPausedManual(paused)
                .build();

        ExecuteApiFunction(api -> api.modifyVolumePair(request), null);
    }

    public void revertVolumeFromSnapshot(long volumeId, long snapshotId) throws SolidFireSraException
    {
        // saveCurrentState false means the volume's present contents are not kept as a snapshot
        // before rolling back, so data written after the snapshot is lost.
        RollbackToSnapshotRequest request = RollbackToSnapshotRequest
                .builder()
                .saveCurrentState(false)
                .volumeID(volumeId)
                .snapshotID(snapshotId)
                .build();

        ExecuteApiFunction(api -> api.rollbackToSnapshot(request), null);
    }

    public void disconnectIscsiSessionsForVolumeInitiator(long volumeId, String initiatorName) throws SolidFireSraException
    {
        // The disconnect method is called by name through the generic invokeSFApi entry point,
        // with its parameters placed in a raw Hashtable keyed by the API's parameter names.
        Hashtable params = new Hashtable();
        params.put("volumeID", volumeId);
        params.put("initiatorName", initiatorName);
        InvokeSFApiRequest request = InvokeSFApiRequest.builder().method("DisconnectISCSISessions").optionalParameters(params).build();
        ExecuteApiAction(api -> api.invokeSFApi(request), null);
    }
}
