/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * The LUN a volume has in an access group.
 */
public class LunAssignment {
    Long volumeID;
    Long lun;

    public LunAssignment() {
    }

    public Long getVolumeID() {
        return volumeID;
    }

    public Long getLun() {
        return lun;
    }
}
