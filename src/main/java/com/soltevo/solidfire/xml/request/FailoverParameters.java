/*
 * Holds the two wrapped lists of a failover request, target devices and access groups, with JAXB
 * filling the public arrays by field access.
 */
package com.soltevo.solidfire.xml.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * Failover target devices and the access groups they refer to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class FailoverParameters {
    /**
     * Each TargetDevice carries its own AccessGroups list as well, keyed by its key attribute.
     */
    @XmlElementWrapper(name = "TargetDevices")
    @XmlElement(name = "TargetDevice")
    public TargetDevice[] targetDevices;

    @XmlElementWrapper(name = "AccessGroups")
    @XmlElement(name = "AccessGroup")
    public AccessGroup[] accessGroups;
}
