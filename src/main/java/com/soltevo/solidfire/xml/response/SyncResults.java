/*
 * Wraps the per-source-device results of QuerySyncStatus in a SourceDevices element, in the order
 * the devices were requested.
 */
package com.soltevo.solidfire.xml.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * Per source device results of QuerySyncStatus.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SyncResults {
    /**
     * A device that fails carries an Error and no Sync, which assertError in the sync tests
     * checks.
     */
    @XmlElementWrapper(name = "SourceDevices")
    @XmlElement(name = "SourceDevice")
    public SourceDevice[] sourceDevices;
}
