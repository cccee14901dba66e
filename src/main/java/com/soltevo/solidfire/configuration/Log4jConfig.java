/*
 * Holds Log4j 1.x appender and layout class names and their settings as strings, because the
 * dispatcher passes them as values in a logging Properties object. File and console output share
 * one pattern: timestamp with milliseconds, level padded to five characters, simple class name,
 * then the message.
 */
package com.soltevo.solidfire.configuration;

public class Log4jConfig {
    public static final String LOG_FILE_LAYOUT = "org.apache.log4j.PatternLayout";
    public static final String LOG_FILE_LAYOUT_PATTERN = "%d{yyyy-MM-dd HH:mm:ss.SSS} %-5p %C{1} - %m%n";
    public static final String LOG_APPENDER = "org.apache.log4j.FileAppender";
    public static final String LOG_ROLLING_APPENDER = "org.apache.log4j.RollingFileAppender";
    /**
     * Size cap and backup count for each rolling log file: a file rolls over at 10MB and at most
     * 10 older copies are kept.
     */
    public static final String LOG_FILE_SIZE = "10MB";
    public static final String MAX_LOG_BACKUP_FILES = "10";

    public static final String CONSOLE_LAYOUT = "org.apache.log4j.PatternLayout";
    public static final String CONSOLE_LAYOUT_PATTERN = "%d{yyyy-MM-dd HH:mm:ss.SSS} %-5p %C{1} - %m%n";
    public static final String CONSOLE_APPENDER = "org.apache.log4j.ConsoleAppender";

    public static final String NULL_APPENDER = "org.apache.log4j.varia.NullAppender";
}
