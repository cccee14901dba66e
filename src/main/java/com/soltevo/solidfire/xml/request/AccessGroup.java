/*
 * JAXB binding that reads only the id attribute of an access group element. The element name comes
 * from the place that references it.
 */
package com.soltevo.solidfire.xml.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * An access group, identified by id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AccessGroup {
    @XmlAttribute
    public String id;
}
