package com.soltevo.solidfire.command;

import com.soltevo.solidfire.exception.SolidFireSraException;
import com.soltevo.solidfire.service.BuildInformationService;
import com.soltevo.solidfire.service.LocalizedStringService;
import com.soltevo.solidfire.xml.request.Command;
import com.soltevo.solidfire.xml.response.AdapterInfo;
import com.soltevo.solidfire.xml.response.Response;

import javax.validation.constraints.NotNull;

/**
 * Defines the class that processes the SRA QueryInfo command.
 */
public class QueryInfoCommand extends CommandHandlerBase {
	/**
	 * Instantiates a QueryInfoCommand object.
	 * @param command the command for processing
	 */
	public QueryInfoCommand(@NotNull Command command) {
		super(command);
	}

	/**
	 * Implements command execution steps per the SRA specification for QueryInfo
	 * @return a Response object representing the results of processing the command
	 */
	@Override
	protected Response GetResponseInternal() throws SolidFireSraException {
		// Needs no cluster connection and posts no progress. Every value comes from local string
		// and build information.
		AdapterInfo info = new AdapterInfo();
		info.name = LocalizedStringService.DEFAULT.getLocalizedString("ADAPTER_NAME");
		info.uuid = BuildInformationService.INSTANCE.getAdapterUuid();
		info.vendor = LocalizedStringService.DEFAULT.getLocalizedString("ADAPTER_VENDOR");
		info.version = BuildInformationService.INSTANCE.getBuildVersion();
		// The help URL is a fixed literal and, unlike name and vendor, is not localized.
		info.helpUrl = "https://www.storage-vendor.example";

		Response response = new Response();
		response.adapterInfo = info;

		return response;
	}
}
