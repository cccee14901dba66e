/*
 * JAXB root of the request document. Each field maps to a child element of Command under the name
 * in its annotation, and is read by field access. Parameter elements that are absent from the
 * document leave their fields null.
 */
package com.soltevo.solidfire.xml.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of an SRA request: the command name, its files, logging and parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Command")
public class Command {
    @XmlElement(name = "Name")
    public String name;

    @XmlElement(name = "OutputFile")
    public String outputFile;

    @XmlElement(name = "StatusFile")
    public String statusFile;

    /**
     * Info stays in place when the document has no LogLevel element, because JAXB does not touch
     * fields it finds no element for.
     */
    @XmlElement(name = "LogLevel")
    public LogLevel logLevel = LogLevel.Info;

    @XmlElement(name = "LogDirectory")
    public String logDirectory;

    /**
     * Connection elements sit inside a Connections wrapper. If the wrapper is absent, the array
     * stays null rather than empty.
     */
    @XmlElementWrapper(name = "Connections")
    @XmlElement(name = "Connection")
    public Connection[] connections;

    @XmlElement(name = "PrepareFailoverParameters")
    public PrepareFailoverParameters prepareFailoverParameters;

    @XmlElement(name = "PrepareReverseReplicationParameters")
    public PrepareReverseReplicationParameters prepareReverseReplicationParameters;

    @XmlElement(name = "QuerySyncStatusParameters")
    public QuerySyncStatusParameters querySyncStatusParameters;
}
