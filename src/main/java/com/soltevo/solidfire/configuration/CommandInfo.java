/*
 * Maps each supported command name to the handler class that serves it. An entry holds only the
 * class, and every lookup goes through one fixed, read-only map.
 */
package com.soltevo.solidfire.configuration;

import com.soltevo.solidfire.command.CommandHandlerBase;
import com.soltevo.solidfire.command.PrepareFailoverCommand;
import com.soltevo.solidfire.command.PrepareReverseReplicationCommand;
import com.soltevo.solidfire.command.QueryInfoCommand;
import com.soltevo.solidfire.command.QuerySyncStatusCommand;

import java.util.Map;

/**
 * The commands the adapter supports, keyed by command name, with the handler class for each.
 */
public class CommandInfo {
    /**
     * Map.of builds an immutable map and throws on a duplicate key when the class loads, so names
     * must stay unique. Lookup uses exact string equality, so "QueryInfo" finds nothing.
     */
    public static final Map<String, CommandInfo> SUPPORTED_COMMANDS = Map.of(
            "queryInfo", new CommandInfo(QueryInfoCommand.class),
            "prepareFailover", new CommandInfo(PrepareFailoverCommand.class),
            "prepareReverseReplication", new CommandInfo(PrepareReverseReplicationCommand.class),
            "querySyncStatus", new CommandInfo(QuerySyncStatusCommand.class));

    private Class<? extends CommandHandlerBase> handlerClass;

    /**
     * The class is stored as given and null is not checked here.
     */
    public CommandInfo(Class<? extends CommandHandlerBase> handlerClass) {
        this.handlerClass = handlerClass;
    }

    public Class<? extends CommandHandlerBase> getHandlerClass() { return handlerClass; }
}
