package com.soltevo.solidfire.model;

/**
 * Volume pair replication modes, named as the cluster API spells them.
 */
public enum ReplicationMode {
    Async,
    Sync,
    SnapshotsOnly,
    Unknown
}
