package com.soltevo.solidfire.command;

import com.soltevo.solidfire.exception.SolidFireSraException;
import com.soltevo.solidfire.exception.UnsupportedCommandException;
import com.soltevo.solidfire.util.ErrorDefinitionInfo;
import com.soltevo.solidfire.util.WarningDefinitionInfo;
import com.soltevo.solidfire.util.XmlSerialization;
import com.soltevo.solidfire.xml.request.AccessGroup;
import com.soltevo.solidfire.xml.request.Command;
import com.soltevo.solidfire.xml.request.FailoverParameters;
import com.soltevo.solidfire.xml.request.TargetDevice;
import com.soltevo.solidfire.xml.response.Error;
import com.soltevo.solidfire.xml.response.ProgressUpdate;
import com.soltevo.solidfire.xml.response.Response;
import com.soltevo.solidfire.xml.response.Warning;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;
import javax.xml.bind.JAXBException;

import org.apache.log4j.Logger;

/**
 * Defines the base class shared by all command handlers.
 */
public abstract class CommandHandlerBase {
	protected static final Logger logger = Logger.getLogger("sraLogger");
	
	/**
	 * Command for processing.
	 */
	protected Command command;
	
	/**
	 * Instantiates a CommandHandlerBase object.
	 * @param command the command for processing
	 */
	public CommandHandlerBase(@NotNull Command command) {
		this.command = command;
	}
	
	/**
	 * Executes command processing and returns response model.
	 * @return the response to send back to VCenter
	 */
	public Response GetResponse() {
		// Never throws. A SolidFireSraException keeps its own id, and any other exception is
		// wrapped as UNEXPECTED_ERROR, so every failure reaches vCenter as a Response carrying an
		// error.
		try {
			return GetResponseInternal();
		} catch (SolidFireSraException sfEx) {
			logger.error(sfEx.getMessage(), sfEx);
			return GetErrorResponse(sfEx);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			SolidFireSraException sfEx = new SolidFireSraException(ErrorDefinitionInfo.UNEXPECTED_ERROR, ex);
			return GetErrorResponse(sfEx);
		}
	}
	
	/**
	 * Subclasses must implement this method to provide their logic for command processing.
	 * @return the response built from processing the command
	 * @throws SolidFireSraException for a generic command execution error
	 */
	protected abstract Response GetResponseInternal() throws SolidFireSraException;

	/**
	 * Provides an error response model from the specified exception.
	 * @param ex the exception to use
	 * @return a Response object with the error details set from the exception
	 */
	public static Response GetErrorResponse(@NotNull SolidFireSraException ex) {
		Response response = new Response();
		response.error = GetErrorForException(ex);
		return response;
	}
	
	/**
	 * Converts the specified SolidFireSraException to an Error object.
	 * @param ex the exception to convert
	 * @return an Error object with the details set from the specified exception
	 */
	public static Error GetErrorForException(@NotNull SolidFireSraException ex) {
		Error error = new Error();
		// Id -1 marks a free-text error: only the message and hint are sent. Any other id sends
		// only the numeric code, plus the command name for an UnsupportedCommandException.
		if (ex.getId() == -1) {
			error.description = ex.getMessage();
			error.fixHint = ex.getHint();
		} else {
			error.code = Integer.toString(ex.getId());
			
			if (ex instanceof UnsupportedCommandException) {
				error.command = ((UnsupportedCommandException)ex).getCommand();
			}
		}
		return error;
	}
	
	/**
	 * Adds the specified warning to the response.
	 * @param response the response to add the warning to
	 * @param warningInfo the warning to add to the response
	 * @param clusterId the cluster to set on the Warning or null
	 * @param volumeId the volume to set on the Warning, if present
	 */
	protected void AddWarningToResponse(@NotNull Response response, @NotNull WarningDefinitionInfo warningInfo, String clusterId, Optional<Long> volumeId) {
		Warning warning = new Warning();
		// Same rule as errors: id -1 sends the description and fix hint, and any other id sends
		// only the code.
		if (warningInfo.getId() == -1) {
			warning.description = warningInfo.getDescription();
			warning.fixHint = warningInfo.getFixHint();
		} else {
			warning.code = Integer.toString(warningInfo.getId());
		}
		if (clusterId != null) {
			warning.clusterId = clusterId;
		}
		if (volumeId.isPresent()) {
			warning.volumeId = Long.toString(volumeId.get());
		}
			
		// The warnings array is copied into a list, appended to and copied back on every call, and
		// a null array counts as empty. Earlier warnings keep their order.
		List<Warning> warnings = (response.warnings == null) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(response.warnings));
		warnings.add(warning);
		response.warnings = warnings.toArray(new Warning[warnings.size()]);		
	}

	/**
	 * Writes the current progress to the SRA status file.
	 * @param progress the current progress of the command being processed
	 */
	protected void PostProgress(int progress) {
		// Out-of-range values are logged and dropped, not clamped. For example, 101 writes nothing
		// to the status file.
		if (progress < 0 || progress > 100) {
			logger.error(String.format("Progress [%d] is outside the range of 0 - 100", progress));
			return;
		}
			
		// With no status file the method returns before the info log, so only the error line
		// records the attempt.
		if (command.statusFile == null || command.statusFile.equals("")) {
			logger.error("No status file was specified with the input command.");
			return;
		}

		ProgressUpdate update = new ProgressUpdate();
		update.progress = progress;
		
		logger.info(String.format("SRA operation progress: [%d%%]", progress));

		// Opened in append mode, so each update follows the earlier ones in the same file. Write
		// and serialization failures are only logged, so a progress problem never aborts the
		// command.
		try (BufferedWriter bw = new BufferedWriter(
			new OutputStreamWriter(new FileOutputStream(command.statusFile, true), StandardCharsets.UTF_8)))
		{
			String xml = XmlSerialization.SerializeProgressUpdate(update);
			bw.write(xml);
		} catch (IOException ex) {
			logger.error("Unable to write command response to the output file specified in the command.", ex);
		} catch (JAXBException ex) {
			logger.error("Unable to serialize command response to XML.", ex);
		}
	}
	
	/**
	 * Builds a Map of AccessGroup arrays keyed by target device key.
	 * @param keys the target device keys to iterate through on this pass
	 * @param failoverParameters the target devices and volume access groups from vCenter
	 * @return a Map of volume access groups to apply for each target device key
	 */
	protected Map<String, AccessGroup[]> buildAccessGroupList(@NotNull String[] keys, @NotNull FailoverParameters failoverParameters) {
		// Collectors.toMap throws IllegalStateException on a repeated key. Two target devices with
		// the same key, or two access groups with the same id, fail the whole call.
		Map<String, TargetDevice> devices = Arrays.stream(failoverParameters.targetDevices)
			.collect(Collectors.toMap(d -> d.key, d -> d));
		
		Map<String, AccessGroup> accessGroups = Arrays.stream(failoverParameters.accessGroups)
			.collect(Collectors.toMap(g -> g.id, g -> g));

		Map<String, AccessGroup[]> groupList = Arrays.stream(keys)
			.map(k -> {
				// Each key must name one of the target devices. A group id not listed in
				// failoverParameters.accessGroups becomes a null entry in the array.
				TargetDevice device = devices.get(k);
				AccessGroup[] groups = Arrays.stream(device.accessGroups)
					.map(g -> accessGroups.get(g.id))
					.toArray(AccessGroup[]::new);

				return new AbstractMap.SimpleEntry<>(k, groups);
			}).collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));

		return groupList;
	}
}
