/*
 * Read-only view of a cluster volume access group that exposes only the id and name used when
 * volumes are masked.
 */
package com.soltevo.solidfire.model;

import javax.validation.constraints.NotNull;

/**
 * Wraps the API's volume access group record.
 */
public class VolumeAccessGroup {
    private com.solidfire.element.api.VolumeAccessGroup groupInfo;

    public VolumeAccessGroup(@NotNull com.solidfire.element.api.VolumeAccessGroup groupInfo) {
        this.groupInfo = groupInfo;
    }

    public long getId() {
        return groupInfo.getVolumeAccessGroupID();
    }

    public String getName() { return groupInfo.getName(); }
}
