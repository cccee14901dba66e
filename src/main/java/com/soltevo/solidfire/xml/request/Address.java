/*
 * JAXB binding for an address element. The id attribute and the element's text content map to the
 * two fields, and there are no child elements.
 */
package com.soltevo.solidfire.xml.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * A connection address, keyed by id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Address {
    @XmlAttribute
    public String id;

    @XmlValue
    public String value;
}
