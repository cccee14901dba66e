package com.soltevo.solidfire.xml.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * A failover target device and the access groups it belongs to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TargetDevice {
    @XmlAttribute
    public String key;

    @XmlElementWrapper(name = "AccessGroups")
    @XmlElement(name = "AccessGroup")
    public AccessGroup[] accessGroups;
}
