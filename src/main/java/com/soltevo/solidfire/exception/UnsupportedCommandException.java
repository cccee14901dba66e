package com.soltevo.solidfire.exception;

import com.soltevo.solidfire.util.ErrorDefinitionInfo;

/**
 * A command whose name the adapter does not handle.
 */
public class UnsupportedCommandException extends SolidFireSraException {
    private final String command;

    public UnsupportedCommandException(String command) {
        super(ErrorDefinitionInfo.UNSUPPORTED_COMMAND);
        this.command = command;
    }

    public String getCommand() { return command; }
}
