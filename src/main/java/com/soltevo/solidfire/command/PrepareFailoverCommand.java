/*
 * Prepares the local cluster's source volumes for failover by running them through a fixed chain
 * of storage steps, then reports an outcome for each device. GetResponseInternal connects through
 * ClusterInfoService and checks the request's array ID against the local cluster. It then passes
 * each stage's ServiceResult to the next stage: mask, disconnect iSCSI sessions, remove old
 * failsafe snapshots, create new ones, and lock the access mode. Progress is posted between
 * stages, and buildFinalResults turns the last ServiceResult into the device list. Any thrown
 * SolidFireSraException becomes an error response in the base class's GetResponse.
 */
package com.soltevo.solidfire.command;

import com.soltevo.solidfire.exception.SolidFireSraException;
import com.soltevo.solidfire.model.ClusterConnection;
import com.soltevo.solidfire.model.ClusterPair;
import com.soltevo.solidfire.model.SnapshotType;
import com.soltevo.solidfire.model.Volume;
import com.soltevo.solidfire.model.VolumeAccessMode;
import com.soltevo.solidfire.service.ClusterInfoService;
import com.soltevo.solidfire.service.ReplicationService;
import com.soltevo.solidfire.service.ServiceResult;
import com.soltevo.solidfire.util.ErrorDefinitionInfo;
import com.soltevo.solidfire.xml.request.Command;
import com.soltevo.solidfire.xml.response.FailoverResults;
import com.soltevo.solidfire.xml.response.Response;
import com.soltevo.solidfire.xml.response.SourceDevice;
import com.soltevo.solidfire.xml.response.Success;
import com.soltevo.solidfire.xml.response.Warning;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * Defines the class that processes the SRA PrepareFailover command.
 */
public class PrepareFailoverCommand extends CommandHandlerBase {
	// Delay in milliseconds after disconnecting iSCSI sessions.
	private static final int SLEEP_ISCSI_DISCONNECT = 5000;
	
	/**
	 * Instantiates a PrepareFailoverCommand object.
	 * @param command the command for processing
	 */
	public PrepareFailoverCommand(@NotNull Command command) {
		super(command);
	}
	
	/**
	 * Implements command execution steps per the SRA specification for PrepareFailover.
	 * @return a Response object representing the results of processing the command
	 */
	@Override
	protected Response GetResponseInternal() throws SolidFireSraException {		
		// Progress marks rise 0, 10, 26, 42, 58, 74, 90, 100, and each call appends an update to
		// the command's status file; a missing status file or an out-of-range value is only
		// logged, so processing continues.
		PostProgress(0);
		
		Response response = new Response();
		response.prepareFailoverResults = new FailoverResults();

		ClusterConnection connection = ClusterConnection.ParseFromCommand(command);

		logger.info("COMMENCE: Connecting to SolidFire cluster and validating command parameters");
		ClusterInfoService infoService = new ClusterInfoService(connection.getMvipAddress(), connection.getUsername(), connection.getPassword(), false);

		// The cluster is queried for its ID and pairs before the parameters are checked, so a
		// failure there is reported ahead of a missing-parameter error.
		logger.debug(String.format("Local SolidFire cluster ID: [%s]", infoService.getClusterId()));

		for (ClusterPair pair : infoService.getClusterPairs()) {
			logger.debug(String.format("   Peer SolidFire cluster ID: [%s]", pair.getPeerClusterId()));
		}
		
		if (command.prepareFailoverParameters == null || command.prepareFailoverParameters.arrayId == null)
			throw new SolidFireSraException(ErrorDefinitionInfo.MISSING_PARAMETERS);
			
		String arrayId = command.prepareFailoverParameters.arrayId;
		// The request must target this cluster: arrayId has to equal the local cluster ID exactly,
		// or the command stops with ARRAYID_MISMATCH before any volume is touched.
		if (!arrayId.equals(infoService.getClusterId()))
			throw new SolidFireSraException(ErrorDefinitionInfo.ARRAYID_MISMATCH);
		
		logger.info("COMPLETE: Connected to SolidFire cluster and validated command parameters");
		
		PostProgress(10);
		
		ReplicationService service = infoService.GetService(ReplicationService.class);
		
		// A null sourceDevices array throws NullPointerException here, which GetResponse reports
		// as an unexpected error.
		String[] ids = Arrays.stream(command.prepareFailoverParameters.sourceDevices)
			.map(d -> d.id)
			.toArray(String[]::new);
		
		ServiceResult<Volume> volumes = service.findSourceVolumes(connection.getVolumePrefix(), ids);
		
		// Get a map of iSCSI initiators by volume ID.
		Map<Long, List<String>> initiatorsByVolume = service.getIscsiSessionInitiatorsByVolume();

		// Each stage consumes the previous stage's ServiceResult; when that result holds no
		// volumes, the service call is skipped and a new ServiceResult is built from the previous
		// one, so every variable has a value by the time buildFinalResults runs.
		ServiceResult<Volume> maskedVolumes, disconnectedVolumes, removedFailsafes, protectedVolumes, volumesAccessSet;

		if (!volumes.getResults().isEmpty()) {
			logger.info("COMMENCE: Masking devices from any configured volume access groups");
			
			maskedVolumes = service.maskVolumes(volumes);
			
			logger.info("COMPLETE: Finished masking devices from any configured volume access groups");
		} else {
			maskedVolumes = new ServiceResult<>(volumes);
		}

		PostProgress(26);

		if (!maskedVolumes.getResults().isEmpty()) {
			logger.info("COMMENCE: Disconnecting iSCSI sessions for each source device");

			// The initiator map passed here was read before masking began.
			disconnectedVolumes = service.disconnectIscsiSessions(maskedVolumes, initiatorsByVolume);

			try {
				// Wait after disconnecting the iSCSI sessions before continuing.
				Thread.sleep(SLEEP_ISCSI_DISCONNECT);
			} catch (InterruptedException ex) {
				// An interrupted wait aborts the whole command; GetResponse turns this exception
				// into an error response, so none of the later stages run.
				throw new SolidFireSraException(ex.getMessage());
			}

			logger.info("COMPLETE: Finished disconnecting iSCSI sessions for each source device");
		} else {
			disconnectedVolumes = new ServiceResult<>(maskedVolumes);
		}

		PostProgress(42);

		logger.info("COMMENCE: Removing any existing failsafe snapshots for each source device");

		// Unlike the guarded stages, failsafe cleanup and the volume update run even when
		// disconnectedVolumes holds no volumes.
		removedFailsafes = service.cleanupSnapshots(disconnectedVolumes, SnapshotType.FAILSAFE);
		service.updateVolumes(removedFailsafes, connection.getVolumePrefix());

		logger.info("COMPLETE: Finished removing existing failsafe snapshots for each source device");

		PostProgress(58);

		if (!removedFailsafes.getResults().isEmpty()) {
			logger.info("COMMENCE: Creating failsafe snapshots for each source device");
			
			protectedVolumes = service.createSnapshots(removedFailsafes, SnapshotType.FAILSAFE);
			
			logger.info("COMPLETE: Finished creating failsafe snapshots for each source device");
		} else {
			protectedVolumes = new ServiceResult<>(removedFailsafes);
		}

		PostProgress(74);

		if (!protectedVolumes.getResults().isEmpty()) {
			logger.info("COMMENCE: Setting access mode on each source device to locked");
			
			volumesAccessSet = service.setVolumesAccessMode(protectedVolumes, VolumeAccessMode.locked);
			
			logger.info("COMPLETE: Finished setting access mode on each source device to locked");
		} else {
			volumesAccessSet = new ServiceResult<>(protectedVolumes);
		}

		PostProgress(90);

		logger.info("COMMENCE: Cleaning up any orphaned SyncOnce snapshots on the target volumes");
		
		// This cleanup takes the original volumes from findSourceVolumes rather than the staged
		// chain, so volumes that dropped out at an earlier stage are still included.
		service.cleanupSnapshots(volumes, SnapshotType.SYNCONCE);
		
		logger.info("COMPLETE: Finished cleaning up any orphaned SyncOnce snapshots on the target volumes");
		
		PostProgress(100);

		response.prepareFailoverResults = buildFinalResults(volumesAccessSet);

		return response;
	}
	
	/**
	 * Builds the results to send to VCenter.
	 * @param volumes the volumes that were processed
	 * @return a FailoverResults object that has overall and per source devices details for the command
	 * @throws SolidFireSraException for a generic runtime error
	 */
	private FailoverResults buildFinalResults(@NotNull ServiceResult<Volume> volumes)
		throws SolidFireSraException {
		// Devices are merged by ID in three passes, and the order matters. Example: volume "a",
		// only in results, gets success; "b", in results and warnings, gets success plus its
		// warnings; "c", in warnings and errors, ends with its warnings and its error, with
		// success cleared, because the error pass runs last.
		FailoverResults results = new FailoverResults();
		// Because this is a HashMap, the order of the returned sourceDevices array is not tied to
		// the order of the request.
		Map<String,SourceDevice> sourceDevices = new HashMap<>();
		
		// Always report success at the device level, even if there are warnings.
		volumes.getResults().keySet().stream()
			.forEach(k -> {
				SourceDevice device = new SourceDevice();
				device.id = k;
				device.success = new Success();
				sourceDevices.put(k, device);
			});
		
		volumes.getWarnings().keySet().stream()
			.forEach(k -> {
			SourceDevice device;
			
			if (sourceDevices.containsKey(k)) {
				device = sourceDevices.get(k);
			} else {
				device = new SourceDevice();
				device.id = k;
				device.success = new Success();
				sourceDevices.put(k, device);
			}
			
			List<Warning> warnings = volumes.getWarnings().get(k);
			device.warnings = warnings.toArray(new Warning[warnings.size()]);
		});
		
		volumes.getErrors().keySet().stream()
			.forEach(k -> {
				SourceDevice device;
				
				if (sourceDevices.containsKey(k)) {
					device = sourceDevices.get(k);
				} else {
					device = new SourceDevice();
					device.id = k;
					sourceDevices.put(k, device);
				}
				
				device.success = null;
				device.error = volumes.getErrors().get(k);
			});
				
		results.sourceDevices = sourceDevices.values().toArray(new SourceDevice[sourceDevices.size()]);
		
		return results;
	}
}
