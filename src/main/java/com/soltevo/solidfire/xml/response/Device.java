/*
 * Reports the outcome for one requested device: the id attribute, then an empty Success element or
 * an Error, plus optional warnings.
 */
package com.soltevo.solidfire.xml.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * Result for one device: success or error, and warnings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Device {
    @XmlAttribute
    public String id;

    /**
     * Tests treat a non-null Success as success and expect it to be null when Error is set.
     */
    @XmlElement(name = "Success")
    public Success success;

    /**
     * A device can succeed and still carry warnings, as volume 104 does in the failover test.
     */
    @XmlElementWrapper(name = "Warnings")
    @XmlElement(name = "Warning")
    public Warning[] warnings;

    @XmlElement(name = "Error")
    public Error error;
}
