/*
 * Reports the sync state of one source device for QuerySyncStatus: its id, progress, remaining
 * time estimate and complete or in-progress status.
 */
package com.soltevo.solidfire.xml.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Sync state of one device: progress, remaining time estimate and status.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DeviceSync {
    @XmlAttribute
    public String id;

    /**
     * Boxed so that a null value leaves the element out; tests expect 100 when complete and 0 for
     * a checkpoint still in transit.
     */
    @XmlElement(name = "Progress")
    public Long progress;

    @XmlElement(name = "RemainingTimeEstimate")
    public Long remainingTimeEstimate;

    @XmlElement(name = "Status")
    public DeviceSyncStatus status;
}
