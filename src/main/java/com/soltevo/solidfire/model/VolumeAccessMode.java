package com.soltevo.solidfire.model;

/**
 * Volume access modes, named as the cluster API spells them.
 */
public enum VolumeAccessMode {
    readWrite,
    readOnly,
    locked,
    replicationTarget
}
