package com.soltevo.solidfire.xml.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * An error, given by code or by description and fix hint.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Error {
    @XmlAttribute
    public String code;

    @XmlElement(name = "Command")
    public String command;

    @XmlElement(name = "Description")
    public String description;

    @XmlElement(name = "FixHint")
    public String fixHint;
}
