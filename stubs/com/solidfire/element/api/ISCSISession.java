/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * An open iSCSI session to a volume.
 */
public class ISCSISession {
    long volumeID;
    String initiatorName;
    String initiatorIP;

    public ISCSISession() {
    }

    public long getVolumeID() {
        return volumeID;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public String getInitiatorIP() {
        return initiatorIP;
    }
}
