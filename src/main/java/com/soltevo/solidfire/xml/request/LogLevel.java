package com.soltevo.solidfire.xml.request;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * Log level requested by the command; Info when the request gives none.
 */
@XmlEnum
public enum LogLevel {
    @XmlEnumValue("trivia")
    Trivia,

    @XmlEnumValue("verbose")
    Verbose,

    @XmlEnumValue("info")
    Info,

    @XmlEnumValue("warning")
    Warning,

    @XmlEnumValue("error")
    Error
}
