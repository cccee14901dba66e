package com.soltevo.solidfire.xml.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A warning, given by code or by description and fix hint, with optional cluster and volume.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Warning {
    @XmlAttribute
    public String code;

    @XmlElement(name = "Description")
    public String description;

    @XmlElement(name = "FixHint")
    public String fixHint;

    @XmlElement(name = "ClusterId")
    public String clusterId;

    @XmlElement(name = "VolumeId")
    public String volumeId;
}
