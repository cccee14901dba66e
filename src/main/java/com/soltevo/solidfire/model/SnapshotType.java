package com.soltevo.solidfire.model;

/**
 * Purpose of a snapshot taken by the adapter, stored in the snapshot attribute SRA_SNAPSHOT_TYPE.
 */
public enum SnapshotType {
    FAILSAFE,
    SYNCONCE,
    PROMOTED_TARGET,
    UNKNOWN
}
