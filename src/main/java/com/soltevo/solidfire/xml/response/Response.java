/*
 * Is the root of every SRA response: a command-level error and warnings, then at most one result
 * block for the command that ran, each null block left out of the XML.
 */
package com.soltevo.solidfire.xml.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of an SRA response: error, warnings and per-command results.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Response")
public class Response {
    /**
     * Set when the whole command fails, such as an unsupported name or a mismatched array id;
     * per-device failures go inside the result blocks instead.
     */
    @XmlElement(name = "Error")
    public Error error;

    @XmlElementWrapper(name = "Warnings")
    @XmlElement(name = "Warning")
    public Warning[] warnings;

    @XmlElement(name = "AdapterInfo")
    public AdapterInfo adapterInfo;

    @XmlElement(name = "PrepareFailoverResults")
    public FailoverResults prepareFailoverResults;

    @XmlElement(name = "PrepareReverseReplicationResults")
    public ReverseReplicationResults prepareReverseReplicationResults;

    @XmlElement(name = "QuerySyncStatusResults")
    public SyncResults querySyncStatusResults;
}
