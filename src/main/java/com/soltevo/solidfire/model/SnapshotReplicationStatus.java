package com.soltevo.solidfire.model;

/**
 * Whether a snapshot is present on the paired volume, named as the cluster API spells it.
 */
public enum SnapshotReplicationStatus {
    Present,
    NotPresent,
    Unknown
}
