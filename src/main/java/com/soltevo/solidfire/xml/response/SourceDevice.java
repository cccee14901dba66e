package com.soltevo.solidfire.xml.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Result for one source device: success or error, warnings and sync state.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SourceDevice extends Device {
    @XmlElement(name = "Sync")
    public DeviceSync deviceSync;
}
