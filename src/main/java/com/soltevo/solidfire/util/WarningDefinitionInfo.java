package com.soltevo.solidfire.util;

/**
 * Warnings the adapter reports to the recovery manager, each with its numeric id, a description
 * and a hint on how to fix it.
 */
public enum WarningDefinitionInfo {
    VOLUME_NOT_IN_ACCESS_GROUP(2000, "The volume was not in any volume access group when it was masked.", "Check the volume access groups of the volume.");

    private final int id;
    private final String description;
    private final String fixHint;

    WarningDefinitionInfo(int id, String description, String fixHint) {
        this.id = id;
        this.description = description;
        this.fixHint = fixHint;
    }

    public int getId() { return id; }
    public String getDescription() { return description; }
    public String getFixHint() { return fixHint; }
}
