/*
 * Reports, for each requested source device, whether its replication to a given peer cluster has
 * caught up, and deletes a checkpoint snapshot once it has replicated. The handler connects with
 * settings parsed from the command and checks the array IDs against the local cluster and its
 * pairs. It then indexes the paired source volumes by ID and maps every requested device to a
 * result by one of two paths. A sync ID starting with NULLSYNC is judged by the volume pair's
 * replication state; any other sync ID names a one-time checkpoint snapshot, and that snapshot's
 * replication status decides the result.
 */
package com.soltevo.solidfire.command;

import com.soltevo.solidfire.exception.SolidFireSraException;
import com.soltevo.solidfire.model.ClusterConnection;
import com.soltevo.solidfire.model.ClusterPair;
import com.soltevo.solidfire.model.ReplicationMode;
import com.soltevo.solidfire.model.ReplicationState;
import com.soltevo.solidfire.model.Snapshot;
import com.soltevo.solidfire.model.SnapshotReplicationStatus;
import com.soltevo.solidfire.model.SnapshotType;
import com.soltevo.solidfire.model.Volume;
import com.soltevo.solidfire.model.VolumePair;
import com.soltevo.solidfire.service.ClusterInfoService;
import com.soltevo.solidfire.service.VolumeService;
import com.soltevo.solidfire.util.ErrorDefinitionInfo;
import com.soltevo.solidfire.xml.request.Command;
import com.soltevo.solidfire.xml.response.DeviceSync;
import com.soltevo.solidfire.xml.response.DeviceSyncStatus;
import com.soltevo.solidfire.xml.response.Response;
import com.soltevo.solidfire.xml.response.SourceDevice;
import com.soltevo.solidfire.xml.response.SyncResults;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

public class QuerySyncStatusCommand extends CommandHandlerBase {
    /**
     * The dispatcher builds handlers reflectively through a public constructor taking exactly one
     * Command, so this signature must stay as it is.
     */
    public QuerySyncStatusCommand(@NotNull Command commandData) {
        super(commandData);
    }

    /**
     * Runs in three stages: connect and validate, index the source volumes, then evaluate each
     * device on its own. Exceptions from the first two stages are not caught here and leave this
     * method; only the per-device stage turns failures into results.
     */
    @Override
    protected Response GetResponseInternal() throws SolidFireSraException {
        Response response = new Response();

        response.querySyncStatusResults = new SyncResults();

        ClusterConnection clusterConnection = ClusterConnection.ParseFromCommand(command);

        logger.info("COMMENCE: Connecting to SolidFire cluster and validating command parameters");
        ClusterInfoService clusterInfoService = new ClusterInfoService(clusterConnection.getMvipAddress(), clusterConnection.getUsername(), clusterConnection.getPassword(), false);

        // The local and peer cluster IDs are logged before validation, so the log shows what a
        // mismatching request was compared against.
        logger.debug(String.format("Local SolidFire cluster ID: [%s]", clusterInfoService.getClusterId()));
        for (ClusterPair clusterPair : clusterInfoService.getClusterPairs()) {
            logger.debug(String.format("   Peer SolidFire cluster ID: [%s]", clusterPair.getPeerClusterId()));
        }

        // The null checks come first so that the equals calls below never see a missing parameter.
        // Each failure has its own error code, tested in order: missing parameters, local array ID
        // mismatch, then peer not among the cluster pairs.
        if (command.querySyncStatusParameters == null || command.querySyncStatusParameters.arrayId == null || command.querySyncStatusParameters.peerArrayId == null) {
            throw new SolidFireSraException(ErrorDefinitionInfo.MISSING_PARAMETERS);
        } else if (!command.querySyncStatusParameters.arrayId.equals(clusterInfoService.getClusterId())) {
            throw new SolidFireSraException(ErrorDefinitionInfo.ARRAYID_MISMATCH);
        } else if (!Arrays.stream(clusterInfoService.getClusterPairs()).anyMatch(p -> p.getPeerClusterId().equals(command.querySyncStatusParameters.peerArrayId))) {
            throw new SolidFireSraException(ErrorDefinitionInfo.PEER_ARRAYID_NOT_FOUND);
        }

        String peerArrayId = command.querySyncStatusParameters.peerArrayId;

        logger.info("COMPLETE: Connected to SolidFire cluster and validated command parameters");
        logger.info("COMMENCE: Checking status of each sync checkpoint snapshot");
        VolumeService volumeService = clusterInfoService.GetService(VolumeService.class);
        // Only volumes acting as a replication source or a demoted source are kept, so a device ID
        // naming a target volume is reported as source not found. Keys are the decimal volume ID,
        // matched as text against device IDs: volume 42 is found by "42" but not by "042".
        Map<String, Volume> sourceVolumes = Arrays.stream(volumeService.getPairedVolumes(peerArrayId, clusterConnection.getVolumePrefix()))
            .filter(v -> v.isReplicationSource() || v.isDemotedSource())
            .collect(Collectors.toMap(v -> Long.toString(v.getId()), v -> v));

        // Produces one result per requested device, in request order; a failure on one device does
        // not stop the others.
        SourceDevice[] sourceDevices = Arrays.stream(command.querySyncStatusParameters.sourceDevices)
            .map(d -> {
                SourceDevice device = new SourceDevice();
                device.id = d.id;

                try{
                    // Throwing here routes the missing volume to the catch below, which records it
                    // as this device's error.
                    if (!sourceVolumes.containsKey(d.id)) {
                        logger.error(String.format("Unable to find source SolidFire volume for device ID: [%s]", d.id));
                        throw new SolidFireSraException(ErrorDefinitionInfo.SOURCE_VOLUME_NOT_FOUND);
                    }

                    device.deviceSync = new DeviceSync();
                    Volume sourceVolume = sourceVolumes.get(d.id);

                    // The pair and the replication mode are looked up for the requested peer only.
                    VolumePair volumePair = sourceVolume.getVolumePair(peerArrayId);

                    ReplicationMode replicationMode = sourceVolume.getReplicationMode(peerArrayId);
                    ReplicationState replicationState = volumePair.getReplicationState();

                    logger.info(String.format("Volume [%d] replication mode: [%s]", sourceVolume.getId(), replicationMode.toString()));
                    logger.info(String.format("Volume [%d] replication state: [%s]", sourceVolume.getId(), replicationState.toString()));
                    // Sync IDs with the NULLSYNC prefix have no snapshot behind them; only the
                    // pair's replication state is checked.
                    if (d.syncId.startsWith("NULLSYNC")) {
                        device.deviceSync.id = d.syncId;

                        // Only the Active state counts as complete; every other state reports in
                        // progress with 0 progress and a fixed estimate of 60.
                        if (replicationState == ReplicationState.Active) {
                            logger.info(String.format("Synchronization of volume [%d] is complete", sourceVolume.getId()));
                            device.deviceSync.progress = 100L;
                            device.deviceSync.remainingTimeEstimate = 0L;
                            device.deviceSync.status = DeviceSyncStatus.Complete;
                        } else {
                            logger.info(String.format("Synchronization of volume [%d] is in progress", sourceVolume.getId()));
                            device.deviceSync.progress = 0L;
                            device.deviceSync.remainingTimeEstimate = 60L;
                            device.deviceSync.status = DeviceSyncStatus.InProgress;
                        }

                        logger.info(String.format("Null sync for device [%s] is complete", device.id));
                    } else {
                        UUID volumePairId = volumePair.getVolumePairUUID();
                        // A sync ID that is neither NULLSYNC-prefixed nor a valid long makes
                        // parseLong throw; the general catch then reports it as this device's
                        // error.
                        long snapshotId = Long.parseLong(d.syncId);

                        // The snapshot must be a sync-once snapshot and have this exact ID; a
                        // matching ID on a snapshot of another type is not accepted.
                        Optional<Snapshot> snapInProgress = Arrays.stream(sourceVolume.getSnapshots())
                            .filter(s -> s.getSnapshotType() == SnapshotType.SYNCONCE && s.getSnapshotId() == snapshotId).findAny();

                        if (!snapInProgress.isPresent()) {
                            logger.error(String.format("Unable to find checkpoint snapshot [%d] for device [%s]", snapshotId, d.id));
                            throw new SolidFireSraException(ErrorDefinitionInfo.CHECKPOINT_SNAP_NOT_FOUND);
                        } else if (volumePair.getSnapshotReplicationState() == ReplicationState.PausedExceededMaxSnapshotCount) {
                            logger.error(String.format("Checkpoint snapshot [%d] will not replicate because the target volume has too many snapshots", snapshotId));
                            throw new SolidFireSraException(ErrorDefinitionInfo.CHECKPOINT_SNAP_REMOTE_EXCEEDED_MAX_SNAPS);
                        }

                        device.deviceSync.id = d.syncId;
                        // The status is asked for this volume pair's UUID, so only the copy on
                        // this peer counts as Present.
                        if (snapInProgress.get().getReplicationStatus(Optional.of(volumePairId)) == SnapshotReplicationStatus.Present) {
                            device.deviceSync.progress = 100L;
                            device.deviceSync.remainingTimeEstimate = 0L;
                            device.deviceSync.status = DeviceSyncStatus.Complete;
                            logger.info(String.format("Checkpoint snapshot [%d] for device [%s] has completed replication", snapshotId, d.id));

                            // The snapshot is deleted only after the status is confirmed Present.
                            // If the delete throws, the catch below discards the Complete result,
                            // and the device reports an error even though replication finished.
                            volumeService.DeleteSnapshot(snapshotId);

                            logger.info(String.format("Checkpoint snapshot [%d] for device [%s] has been deleted", snapshotId, d.id));
                        } else {
                            device.deviceSync.progress = 0L;
                            device.deviceSync.remainingTimeEstimate = 60L;
                            device.deviceSync.status = DeviceSyncStatus.InProgress;
                            logger.info(String.format("Checkpoint snapshot [%d] for device [%s] has NOT completed replication", snapshotId, d.id));
                        }
                    }
                }catch (SolidFireSraException ex) {
                    // Clearing deviceSync drops any fields already filled in, so a failed device
                    // carries only the error.
                    logger.error(ex.getMessage(), ex);
                    device.deviceSync = null;
                    device.error = GetErrorForException(ex);
                } catch (Exception ex) {
                    logger.error(ex.getMessage(), ex);
                    device.deviceSync = null;
                    // Any other exception is wrapped with its message so it can use the same error
                    // mapping as the adapter's own exceptions.
                    device.error = GetErrorForException(new SolidFireSraException(ex.getMessage(), ex));
                }


                return device;
            }).toArray(SourceDevice[]::new);

        response.querySyncStatusResults.sourceDevices = sourceDevices;

        logger.info("COMPLETE: Finished checking status of each sync checkpoint snapshot");

        return response;
    }
}
