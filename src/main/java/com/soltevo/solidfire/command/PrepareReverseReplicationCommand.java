/*
 * Returns paired volumes on the local cluster to the replication-target role and resumes their
 * replication. GetResponseInternal connects through ClusterInfoService and checks two things: the
 * request's array ID must be the local cluster, and its peer array ID must be one of the cluster's
 * pairs. It then finds the requested volumes, sets their access mode to replicationTarget and
 * passes that ServiceResult on to the pair-resume step. buildFinalResults merges the final
 * result's volumes, warnings and errors into one Device entry per ID. Thrown
 * SolidFireSraExceptions become error responses in the base class's GetResponse.
 */
package com.soltevo.solidfire.command;

import com.soltevo.solidfire.exception.SolidFireSraException;
import com.soltevo.solidfire.model.ClusterConnection;
import com.soltevo.solidfire.model.ClusterPair;
import com.soltevo.solidfire.model.Volume;
import com.soltevo.solidfire.model.VolumeAccessMode;
import com.soltevo.solidfire.service.ClusterInfoService;
import com.soltevo.solidfire.service.ReplicationService;
import com.soltevo.solidfire.service.ServiceResult;
import com.soltevo.solidfire.util.ErrorDefinitionInfo;
import com.soltevo.solidfire.xml.request.Command;
import com.soltevo.solidfire.xml.response.Device;
import com.soltevo.solidfire.xml.response.Response;
import com.soltevo.solidfire.xml.response.ReverseReplicationResults;
import com.soltevo.solidfire.xml.response.Success;
import com.soltevo.solidfire.xml.response.Warning;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * Defines the class that processes the SRA PrepareReverseReplication command.
 */
public class PrepareReverseReplicationCommand extends CommandHandlerBase {
	/**
	 * Instantiates a PrepareReverseReplicationCommand object.
	 * @param command the command for processing
	 */
	public PrepareReverseReplicationCommand(@NotNull Command command) {
		super(command);
	}
	
	/**
	 * Implements command execution steps per the SRA specification for PrepareReverseReplication.
	 * @return a Response object representing the results of processing the command
	 */
	@Override
	protected Response GetResponseInternal() throws SolidFireSraException {
		// Progress is posted at 0, 10, 55 and 100, with 55 marking the point where access modes
		// have been set.
		PostProgress(0);
		
		Response response = new Response();

		ClusterConnection connection = ClusterConnection.ParseFromCommand(command);

		logger.info("COMMENCE: Connecting to SolidFire cluster and validating command parameters");
		ClusterInfoService infoService = new ClusterInfoService(connection.getMvipAddress(), connection.getUsername(), connection.getPassword(), false);

		logger.debug(String.format("Local SolidFire cluster ID: [%s]", infoService.getClusterId()));

		for (ClusterPair pair : infoService.getClusterPairs()) {
			logger.debug(String.format("   Peer SolidFire cluster ID: [%s]", pair.getPeerClusterId()));
		}
		
		if (command.prepareReverseReplicationParameters == null || command.prepareReverseReplicationParameters.arrayId == null)
			throw new SolidFireSraException(ErrorDefinitionInfo.MISSING_PARAMETERS);
			
		String arrayId = command.prepareReverseReplicationParameters.arrayId;
		if (!arrayId.equals(infoService.getClusterId()))
			throw new SolidFireSraException(ErrorDefinitionInfo.ARRAYID_MISMATCH);

		// The peer check runs after the array ID check; a cluster with no pairs, or a peerArrayId
		// that matches none of them, fails with PEER_ARRAYID_NOT_FOUND.
		if (!Arrays.stream(infoService.getClusterPairs())
			.anyMatch(p -> p.getPeerClusterId().equals(command.prepareReverseReplicationParameters.peerArrayId)))
			throw new SolidFireSraException(ErrorDefinitionInfo.PEER_ARRAYID_NOT_FOUND);
		
		logger.info("COMPLETE: Connected to SolidFire cluster and validated command parameters");
		
		PostProgress(10);

		ReplicationService service = infoService.GetService(ReplicationService.class);

		logger.info("COMMENCE: Setting access mode on each device to replicationTarget");
		
		// A null devices array throws NullPointerException here, which GetResponse reports as an
		// unexpected error.
		String[] ids = Arrays.stream(command.prepareReverseReplicationParameters.devices)
			.map(d -> d.id)
			.toArray(String[]::new);
		
		ServiceResult<Volume> volumes = service.findPairedVolumesById(connection.getVolumePrefix(), ids, null);
		// Access mode is set without the empty-result guard used for the resume step, so
		// setVolumesAccessMode is called even when no paired volumes were found.
		ServiceResult<Volume> modifiedVolumes =	service.setVolumesAccessMode(volumes, VolumeAccessMode.replicationTarget);
		ServiceResult<Volume> resumedVolumes;
		
		logger.info("COMPLETE: Finished setting access mode on each device to replicationTarget");

		PostProgress(55);
		// Resume runs only for volumes left in modifiedVolumes; with none, a new ServiceResult is
		// built from modifiedVolumes so that buildFinalResults still gets a value.
		if (!modifiedVolumes.getResults().isEmpty()) {
			logger.info("COMMENCE: Resuming replication on each device");
			
			resumedVolumes = service.pauseOrResumeVolumePairs(modifiedVolumes, false);
			
			logger.info("COMPLETE: Finished resuming replication on each device");
		} else {
			resumedVolumes = new ServiceResult<>(modifiedVolumes);
		}
		
		PostProgress(100);
		
		response.prepareReverseReplicationResults = buildFinalResults(resumedVolumes);

		return response;
	}
	
	/**
	 * Builds the results to send to VCenter.
	 * @param volumes the volumes that were processed
	 * @return a ReverseReplicationResults object that has overall and per device details for the command
	 * @throws SolidFireSraException for a generic runtime error
	 */
	protected ReverseReplicationResults buildFinalResults(@NotNull ServiceResult<Volume> volumes)
		throws SolidFireSraException {
		// Same three-pass merge as the failover results: successes first, then warnings (creating
		// a successful entry if needed), then errors, which clear success. Example: ID "x" with a
		// warning and an error ends with both, and success is null.
		ReverseReplicationResults results = new ReverseReplicationResults();
		// HashMap ordering means the devices array does not follow the order of the request.
		Map<String,Device> devices = new HashMap<>();
		
		// Always report success at the device level, even if there are warnings.
		volumes.getResults().keySet().stream()
			.forEach(k -> {
				Device device = new Device();
				device.id = k;
				device.success = new Success();
				devices.put(k, device);
			});
		
		volumes.getWarnings().keySet().stream()
			.forEach(k -> {
			Device device;
			
			if (devices.containsKey(k)) {
				device = devices.get(k);
			} else {
				device = new Device();
				device.id = k;
				device.success = new Success();
				devices.put(k, device);
			}
			
			List<Warning> warnings = volumes.getWarnings().get(k);
			device.warnings = warnings.toArray(new Warning[warnings.size()]);
		});
		
		volumes.getErrors().keySet().stream()
			.forEach(k -> {
				Device device;
				
				if (devices.containsKey(k)) {
					device = devices.get(k);
				} else {
					device = new Device();
					device.id = k;
					devices.put(k, device);
				}
				
				device.success = null;
				device.error = volumes.getErrors().get(k);
			});
				
		results.devices = devices.values().toArray(new Device[devices.size()]);
		
		return results;
	}
}
