/*
 * Is the root element written to the status file to report a command's progress as a percentage.
 */
package com.soltevo.solidfire.xml.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Progress percentage written to the status file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "ProgressUpdate")
public class ProgressUpdate {
    /**
     * A primitive, so it is always written, as 0 if never set; the failover test expects both 0
     * and 100 in the file.
     */
    @XmlElement(name = "Progress")
    public int progress;
}
