/*
 * Binds a device element whose only content is its id attribute, the element type of
 * PrepareReverseReplication's Devices list.
 */
package com.soltevo.solidfire.xml.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A requested device, identified by id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Device {
    @XmlAttribute
    public String id;
}
