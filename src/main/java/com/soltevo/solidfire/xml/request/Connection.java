/*
 * Binds one connection element of a command: its id attribute, a wrapped address list, the
 * credentials and a wrapped list of opaque values, all filled by JAXB straight into the public
 * fields.
 */
package com.soltevo.solidfire.xml.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * One array connection: addresses, credentials and opaque values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Connection {
    @XmlAttribute
    public String id;

    /**
     * Read from an Addresses wrapper holding Address elements; if the wrapper is absent, the array
     * stays null.
     */
    @XmlElementWrapper(name = "Addresses")
    @XmlElement(name = "Address")
    public Address[] addresses;

    @XmlElement(name = "Username")
    public String username;

    /**
     * The dispatcher tests expect this value, and Username, to appear as six asterisks in the log.
     */
    @XmlElement(name = "Password")
    public String password;

    @XmlElementWrapper(name = "Opaques")
    @XmlElement(name = "Opaque")
    public Opaque[] opaques;
}
