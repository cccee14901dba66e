/*
 * Carries the adapter identity returned by QueryInfo, written as five child elements of
 * AdapterInfo.
 */
package com.soltevo.solidfire.xml.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Adapter identity returned by QueryInfo.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AdapterInfo {
    @XmlElement(name = "Name")
    public String name;

    @XmlElement(name = "Version")
    public String version;

    @XmlElement(name = "Vendor")
    public String vendor;

    /**
     * The dispatcher tests expect the 36-character textual UUID form.
     */
    @XmlElement(name = "Uuid")
    public String uuid;

    @XmlElement(name = "HelpUrl")
    public String helpUrl;
}
