/*
 * Binds the PrepareReverseReplication parameter block: the local array id, the peer array id and
 * the devices to reverse.
 */
package com.soltevo.solidfire.xml.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * Parameters of the PrepareReverseReplication command.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PrepareReverseReplicationParameters {
    @XmlElement(name = "ArrayId")
    public String arrayId;

    /**
     * Tests expect an id that names no known peer to fail the whole command, with the cluster left
     * unchanged.
     */
    @XmlElement(name = "PeerArrayId")
    public String peerArrayId;

    @XmlElementWrapper(name = "Devices")
    @XmlElement(name = "Device")
    public Device[] devices;
}
