/*
 * Binds the PrepareFailover parameter block: the array id the request is aimed at, and the source
 * devices to prepare.
 */
package com.soltevo.solidfire.xml.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * Parameters of the PrepareFailover command.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PrepareFailoverParameters {
    @XmlElement(name = "ArrayId")
    public String arrayId;

    /**
     * Tests build one SourceDevice per volume id; each gets its own result in the response.
     */
    @XmlElementWrapper(name = "SourceDevices")
    @XmlElement(name = "SourceDevice")
    public SourceDevice[] sourceDevices;
}
