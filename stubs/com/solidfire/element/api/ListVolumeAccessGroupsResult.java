/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

public class ListVolumeAccessGroupsResult {
    VolumeAccessGroup[] volumeAccessGroups;

    public ListVolumeAccessGroupsResult() {
    }

    public VolumeAccessGroup[] getVolumeAccessGroups() {
        return volumeAccessGroups;
    }
}
