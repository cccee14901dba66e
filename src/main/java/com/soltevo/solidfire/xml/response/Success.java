package com.soltevo.solidfire.xml.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Marks a device result as successful; written as an empty element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Success {
}
