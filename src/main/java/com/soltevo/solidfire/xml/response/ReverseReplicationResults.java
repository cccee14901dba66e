/*
 * Wraps the per-device results of PrepareReverseReplication in a Devices element, one entry per
 * requested device.
 */
package com.soltevo.solidfire.xml.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * Per device results of PrepareReverseReplication.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ReverseReplicationResults {
    /**
     * Plain Device results, with no sync state, unlike the SourceDevice results of the other
     * commands.
     */
    @XmlElementWrapper(name = "Devices")
    @XmlElement(name = "Device")
    public Device[] devices;
}
