/*
 * Binds an element whose id attribute names the value and whose text content, through @XmlValue,
 * becomes the value.
 */
package com.soltevo.solidfire.xml.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * A free-form connection value, keyed by id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Opaque {
    @XmlAttribute
    public String id;

    @XmlValue
    public String value;
}
