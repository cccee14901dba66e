/*
 * Runs the replication commands' per-volume steps as a pipeline over ServiceResult.
 * findSourceVolumes or findPairedVolumesById turns device ids into a first result. Each stage
 * method then copies that result and applies one cluster change to each volume still in it, and
 * runStage moves a failing volume to errors so that later stages skip it. updateVolumes refreshes
 * the volume records in place, which matters before cleanupSnapshots because it works on the
 * snapshots as they were last read.
 */
package com.soltevo.solidfire.service;

import com.soltevo.solidfire.command.CommandHandlerBase;
import com.soltevo.solidfire.exception.SolidFireSraException;
import com.soltevo.solidfire.model.IscsiSession;
import com.soltevo.solidfire.model.Snapshot;
import com.soltevo.solidfire.model.SnapshotType;
import com.soltevo.solidfire.model.Volume;
import com.soltevo.solidfire.model.VolumeAccessGroup;
import com.soltevo.solidfire.model.VolumeAccessMode;
import com.soltevo.solidfire.util.ErrorDefinitionInfo;
import com.soltevo.solidfire.util.WarningDefinitionInfo;
import com.soltevo.solidfire.xml.response.Warning;
import com.solidfire.element.api.SolidFireElementIF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

/**
 * Batch stages of the replication commands. Each stage takes the previous stage's result and runs
 * on the volumes still going on. A volume whose step fails moves from the results to the errors,
 * and the other volumes carry on.
 */
public class ReplicationService extends VolumeService
{
    /**
     * One stage's work on one volume; it may add warnings to the stage's result.
     */
    private interface VolumeStage
    {
        /**
         * id is the device id key from the result, used to file warnings. Throwing
         * SolidFireSraException fails only this volume.
         */
        void apply(String deviceId, Volume volume, ServiceResult<Volume> result) throws SolidFireSraException;
    }

    public ReplicationService(@NotNull SolidFireElementIF elementApi) throws SolidFireSraException
    {
        super(elementApi);
    }

    /**
     * Device ids are volume ids as decimal strings. Only replication sources and demoted sources
     * count.
     */
    public ServiceResult<Volume> findSourceVolumes(String prefix, @NotNull String[] ids) throws SolidFireSraException
    {
        // Paired volumes that are neither a source nor a demoted source are dropped before the
        // lookup, so their ids end up in errors as SOURCE_VOLUME_NOT_FOUND, the same as ids that
        // do not exist.
        Volume[] volumes = Arrays.stream(getPairedVolumes(null, prefix))
                .filter(v -> v.isReplicationSource() || v.isDemotedSource())
                .toArray(Volume[]::new);
        return findVolumes(volumes, ids, ErrorDefinitionInfo.SOURCE_VOLUME_NOT_FOUND);
    }

    public ServiceResult<Volume> findPairedVolumesById(String prefix, @NotNull String[] ids, String peerClusterId) throws SolidFireSraException
    {
        // Unlike findSourceVolumes, a volume in any replication role counts here. peerClusterId is
        // handed to getPairedVolumes as given.
        return findVolumes(getPairedVolumes(peerClusterId, prefix), ids, ErrorDefinitionInfo.VOLUME_NOT_FOUND);
    }

    /**
     * Initiator names of the sessions that are not internal to the cluster, by volume id.
     */
    public Map<Long, List<String>> getIscsiSessionInitiatorsByVolume() throws SolidFireSraException
    {
        // groupingBy keeps duplicates, so an initiator with two sessions to one volume appears
        // twice in that volume's list. Volumes with no external session get no key at all.
        return Arrays.stream(GetService(ClusterInfoService.class).getIscsiSessions())
                .filter(s -> !s.getIsInternal())
                .collect(Collectors.groupingBy(IscsiSession::getVolumeId,
                        Collectors.mapping(IscsiSession::getInitiatorName, Collectors.toList())));
    }

    /**
     * Removes each volume from every volume access group that holds it. A volume in no group gets
     * a warning and still succeeds.
     */
    public ServiceResult<Volume> maskVolumes(@NotNull ServiceResult<Volume> previous)
    {
        return runStage(previous, (id, volume, result) -> {
            VolumeAccessGroup[] groups = getVolumeAccessGroups(new Volume[] { volume });
            if (groups.length == 0)
            {
                logger.warn(String.format("Volume [%d] is not in any volume access group", volume.getId()));
                Warning warning = new Warning();
                warning.code = Integer.toString(WarningDefinitionInfo.VOLUME_NOT_IN_ACCESS_GROUP.getId());
                warning.volumeId = Long.toString(volume.getId());
                // Warnings are keyed by device id and appended, so one device can collect warnings
                // from several stages.
                result.getWarnings().computeIfAbsent(id, k -> new ArrayList<>()).add(warning);
            }
            for (VolumeAccessGroup group : groups)
            {
                logger.info(String.format("Removing volume [%d] from volume access group [%s]", volume.getId(), group.getName()));
                // If a removal fails, the groups handled before it for this volume are already
                // changed when runStage moves the volume to errors.
                removeVolumeFromVolumeAccessGroup(volume.getId(), group.getId());
            }
        });
    }

    public ServiceResult<Volume> disconnectIscsiSessions(@NotNull ServiceResult<Volume> previous, @NotNull Map<Long, List<String>> initiatorsByVolume)
    {
        return runStage(previous, (id, volume, result) -> {
            // A host with several sessions to the volume is disconnected once.
            for (String initiator : new LinkedHashSet<>(initiatorsByVolume.getOrDefault(volume.getId(), new ArrayList<>())))
            {
                logger.info(String.format("Disconnecting iSCSI sessions of initiator [%s] from volume [%d]", initiator, volume.getId()));
                disconnectIscsiSessionsForVolumeInitiator(volume.getId(), initiator);
            }
        });
    }

    /**
     * Deletes each volume's snapshots of the given type, as the volume was last read.
     */
    public ServiceResult<Volume> cleanupSnapshots(@NotNull ServiceResult<Volume> previous, @NotNull SnapshotType type)
    {
        return runStage(previous, (id, volume, result) -> {
            // Uses the snapshot list held by this Volume object, so snapshots created since the
            // last read are not seen. Call updateVolumes first to include them.
            for (Snapshot snapshot : volume.getSnapshots())
            {
                if (snapshot.getSnapshotType() == type)
                {
                    logger.info(String.format("Deleting %s snapshot [%d] of volume [%d]", type, snapshot.getSnapshotId(), volume.getId()));
                    // A failing delete ends the loop for this volume and leaves its later
                    // snapshots in place.
                    DeleteSnapshot(snapshot.getSnapshotId());
                }
            }
        });
    }

    /**
     * Reads the volumes of the result again, in place.
     */
    public void updateVolumes(@NotNull ServiceResult<Volume> result, String prefix) throws SolidFireSraException
    {
        // All paired volumes under the prefix are read in one call and indexed by id. toMap throws
        // IllegalStateException if an id repeats.
        Map<Long, Volume> volumes = Arrays.stream(getPairedVolumes(null, prefix))
                .collect(Collectors.toMap(Volume::getId, v -> v));
        // Entries are matched by volume id, not device id. A volume that is no longer listed keeps
        // its old record instead of failing, and errors and warnings are left untouched.
        result.getResults().replaceAll((id, volume) -> volumes.getOrDefault(volume.getId(), volume));
    }

    public ServiceResult<Volume> createSnapshots(@NotNull ServiceResult<Volume> previous, @NotNull SnapshotType type)
    {
        return runStage(previous, (id, volume, result) -> {
            // The name is built from the type and the volume id, e.g. FAILSAFE on volume 42 gives
            // "SRA-FAILSAFE-42", so repeated runs reuse the same name.
            Snapshot snapshot = CreateSnapshot(volume.getId(), type, String.format("SRA-%s-%d", type, volume.getId()), false);
            logger.info(String.format("Created %s snapshot [%d] of volume [%d]", type, snapshot.getSnapshotId(), volume.getId()));
        });
    }

    public ServiceResult<Volume> setVolumesAccessMode(@NotNull ServiceResult<Volume> previous, @NotNull VolumeAccessMode mode)
    {
        // Volumes are switched one at a time, so if one fails, the volumes before it keep their
        // new mode.
        return runStage(previous, (id, volume, result) -> modifyVolumeAccessMode(volume.getId(), mode));
    }

    /**
     * Pauses the volumes' pairs when paused is true, and resumes them otherwise.
     */
    public ServiceResult<Volume> pauseOrResumeVolumePairs(@NotNull ServiceResult<Volume> previous, boolean paused)
    {
        return runStage(previous, (id, volume, result) -> pauseOrResumeVolumePair(volume.getId(), paused));
    }

    private ServiceResult<Volume> findVolumes(@NotNull Volume[] volumes, @NotNull String[] ids, @NotNull ErrorDefinitionInfo notFound)
    {
        // Keys are the plain decimal form of the id, so a device id such as "042" or "+42" does
        // not match volume 42. toMap throws if two volumes share an id.
        Map<String, Volume> volumesById = Arrays.stream(volumes)
                .collect(Collectors.toMap(v -> Long.toString(v.getId()), v -> v));
        ServiceResult<Volume> result = new ServiceResult<>();
        for (String id : ids)
        {
            // A repeated device id is looked up again and only overwrites its own entry.
            if (volumesById.containsKey(id))
            {
                result.getResults().put(id, volumesById.get(id));
            }
            else
            {
                logger.error(String.format("Unable to find volume for device ID: [%s]", id));
                // The not-found error goes through the same conversion as stage failures, so a
                // missing device is reported like any other failed device.
                result.getErrors().put(id, CommandHandlerBase.GetErrorForException(new SolidFireSraException(notFound)));
            }
        }
        return result;
    }

    private ServiceResult<Volume> runStage(@NotNull ServiceResult<Volume> previous, @NotNull VolumeStage stage)
    {
        // Working on a copy leaves previous unchanged, and keeps the errors and warnings of
        // earlier stages.
        ServiceResult<Volume> result = new ServiceResult<>(previous);
        // The loop iterates previous while removing from result, which is a separate map, so the
        // removal does not disturb the iteration.
        for (Map.Entry<String, Volume> entry : previous.getResults().entrySet())
        {
            try
            {
                stage.apply(entry.getKey(), entry.getValue(), result);
            }
            catch (SolidFireSraException ex)
            {
                // Only SolidFireSraException is caught here. An unchecked exception from a stage
                // escapes and aborts the whole batch.
                logger.error(String.format("Device [%s] failed: %s", entry.getKey(), ex.getMessage()), ex);
                // Warnings that the volume gathered before failing stay in the result.
                result.getResults().remove(entry.getKey());
                result.getErrors().put(entry.getKey(), CommandHandlerBase.GetErrorForException(ex));
            }
        }
        return result;
    }
}
