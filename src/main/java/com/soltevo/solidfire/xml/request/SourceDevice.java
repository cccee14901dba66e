/*
 * Binds a requested source device: the volume id as an attribute and the sync id as a child
 * element.
 */
package com.soltevo.solidfire.xml.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A requested source device and its sync id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SourceDevice {
    @XmlAttribute
    public String id;

    /**
     * Tests pass either a snapshot id or a NULLSYNC value here.
     */
    @XmlElement(name = "SyncId")
    public String syncId;
}
