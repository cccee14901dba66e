package com.soltevo.solidfire.xml.response;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * Whether a device sync has completed.
 */
@XmlEnum
public enum DeviceSyncStatus {
    @XmlEnumValue("complete")
    Complete,

    @XmlEnumValue("inprogress")
    InProgress
}
