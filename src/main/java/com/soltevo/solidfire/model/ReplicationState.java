package com.soltevo.solidfire.model;

/**
 * Volume pair and snapshot replication states, named as the cluster API spells them.
 */
public enum ReplicationState {
    Active,
    PausedManual,
    PausedExceededMaxSnapshotCount,
    Unknown
}
