/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * A group of initiators given access to a set of volumes. lunAssignments is kept for the LUN call.
 */
public class VolumeAccessGroup {
    long volumeAccessGroupID;
    String name;
    String[] initiators;
    Long[] volumes;
    LunAssignment[] lunAssignments;

    public VolumeAccessGroup() {
    }

    public long getVolumeAccessGroupID() {
        return volumeAccessGroupID;
    }

    public String getName() {
        return name;
    }

    public Long[] getVolumes() {
        return volumes;
    }
}
