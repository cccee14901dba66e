/*
 * Entry point for each request: it sets up logging from the command, logs a header with the
 * request's credentials masked, then picks a handler class by command name and calls it. Handlers
 * are created by reflection through their public constructor that takes a Command. Any
 * SolidFireSraException, raised here or by the handler, is converted into an error Response and is
 * never thrown to the caller.
 */
package com.soltevo.solidfire.controller;

import com.soltevo.solidfire.command.CommandHandlerBase;
import com.soltevo.solidfire.configuration.CommandInfo;
import com.soltevo.solidfire.configuration.Log4jConfig;
import com.soltevo.solidfire.configuration.StorageAdapterInfo;
import com.soltevo.solidfire.exception.SolidFireSraException;
import com.soltevo.solidfire.exception.UnsupportedCommandException;
import com.soltevo.solidfire.service.BuildInformationService;
import com.soltevo.solidfire.util.XmlSerialization;
import com.soltevo.solidfire.xml.request.Command;
import com.soltevo.solidfire.xml.request.Connection;
import com.soltevo.solidfire.xml.response.Response;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import javax.validation.constraints.NotNull;
import javax.xml.bind.JAXBException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class CommandDispatcher {
    /**
     * The name must match the log4j.logger.sraLogger property set in configureLogging; that
     * property is what gives this logger its level and appenders.
     */
    private static Logger logger = Logger.getLogger("sraLogger");

    public static Response DispatchCommand(@NotNull Command command) {
        // Logging is configured before anything is logged, so the header and all handler output go
        // to the appenders this command asks for.
        configureLogging(command);
        logCommandHeader(command);

        try {
            // A null or empty name is treated the same way and becomes an error response.
            if (command.name == null || command.name.equals("")) {
                logger.error("Request is missing required command name value.");
                throw new SolidFireSraException("Request is missing required command name value.");
            }

            if (!CommandInfo.SUPPORTED_COMMANDS.containsKey(command.name)) {
                logger.error("Unsupported command: " + command.name);
                throw new UnsupportedCommandException(command.name);
            }

            CommandInfo commandInfo = CommandInfo.SUPPORTED_COMMANDS.get(command.name);
            Class<? extends CommandHandlerBase> handlerClass = commandInfo.getHandlerClass();

            try {
                // getConstructor only finds a public constructor whose single parameter is exactly
                // Command; a handler without one fails here with NoSuchMethodException.
                Constructor<? extends CommandHandlerBase> constructor = handlerClass.getConstructor(Command.class);
                CommandHandlerBase commandHandler = constructor.newInstance(command);
                return commandHandler.GetResponse();

            } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
                logger.error("Unable to create command handler for command: " + command, e);
                throw new SolidFireSraException("Unable to create command handler for command: " + command, e);
            }
        } catch (SolidFireSraException e) {
            return CommandHandlerBase.GetErrorResponse(e);
        }
    }

    private static void configureLogging(@NotNull Command command) {
        String logFile = null;
        String sraApiLogFile = null;

        String sraLogLevel = null;
        String sraApiLogLevel = null;

        // Maps the command's level names onto Log4j levels: Trivia to ALL, Verbose to DEBUG, Info
        // to INFO, Warning to WARN, Error to ERROR.
        switch (command.logLevel) {
            case Trivia:
                sraLogLevel = Level.ALL.toString().toUpperCase();
                break;
            case Verbose:
                sraLogLevel = Level.DEBUG.toString().toUpperCase();
                break;
            case Info:
                sraLogLevel = Level.INFO.toString().toUpperCase();
                break;
            case Warning:
                sraLogLevel = Level.WARN.toString().toUpperCase();
                break;
            case Error:
                sraLogLevel = Level.ERROR.toString().toUpperCase();
                break;
        }

        // A Log4j logger value is a level followed by appender names. At Info this gives "INFO,
        // DEVNULL" for the client API logger and "INFO, CONSOLE" for the adapter logger before any
        // file appenders are added.
        sraApiLogLevel = sraLogLevel + ", DEVNULL";
        sraLogLevel = sraLogLevel + ", CONSOLE";


        // With a log directory set, each logger also gets its own rolling file in that directory,
        // joined with the platform separator. Without one, neither file appender is defined or
        // referenced.
        if (command.logDirectory != null && !command.logDirectory.equals("")) {
            logFile = String.format("%s%snetapp_element_sra.log", command.logDirectory, File.separator);
            sraApiLogFile = String.format("%s%snetapp_element_sra_api.log", command.logDirectory, File.separator);

            sraLogLevel = sraLogLevel + ", FILE";
            sraApiLogLevel = sraApiLogLevel + ", APIFILE";
        }

        Properties log4jProperties = new Properties();

        // Send SolidFireElement output to the null appender
        log4jProperties.setProperty("log4j.logger.com.solidfire.element.api.SolidFireElement", "DEBUG, DEVNULL");
        // The client service logger reuses the command's level, but its output goes only to the
        // null appender and, when a directory is given, the separate API file.
        log4jProperties.setProperty("log4j.logger.com.solidfire.core.client.ServiceBase", sraApiLogLevel);

        log4jProperties.setProperty("log4j.logger.sraLogger", sraLogLevel);

        // Additivity is turned off so these three loggers do not also pass their events up to any
        // root logger appenders and log each line twice.
        log4jProperties.setProperty("log4j.additivity.com.solidfire.element.api.SolidFireElement", "false");
        log4jProperties.setProperty("log4j.additivity.com.solidfire.core.client.ServiceBase", "false");
        log4jProperties.setProperty("log4j.additivity.sraLogger", "false");

        if (logFile != null) {
            log4jProperties.setProperty("log4j.appender.FILE", Log4jConfig.LOG_ROLLING_APPENDER);
            log4jProperties.setProperty("log4j.appender.FILE.File", logFile);
            log4jProperties.setProperty("log4j.appender.FILE.layout", Log4jConfig.LOG_FILE_LAYOUT);
            log4jProperties.setProperty("log4j.appender.FILE.layout.conversionPattern", Log4jConfig.LOG_FILE_LAYOUT_PATTERN);
            log4jProperties.setProperty("log4j.appender.FILE.MaxFileSize", Log4jConfig.LOG_FILE_SIZE);
            log4jProperties.setProperty("log4j.appender.FILE.MaxBackupIndex", Log4jConfig.MAX_LOG_BACKUP_FILES);
        }

        if (sraApiLogFile != null) {
            log4jProperties.setProperty("log4j.appender.APIFILE", Log4jConfig.LOG_ROLLING_APPENDER);
            log4jProperties.setProperty("log4j.appender.APIFILE.File", sraApiLogFile);
            log4jProperties.setProperty("log4j.appender.APIFILE.layout", Log4jConfig.LOG_FILE_LAYOUT);
            log4jProperties.setProperty("log4j.appender.APIFILE.layout.conversionPattern", Log4jConfig.LOG_FILE_LAYOUT_PATTERN);
            log4jProperties.setProperty("log4j.appender.APIFILE.MaxFileSize", Log4jConfig.LOG_FILE_SIZE);
            log4jProperties.setProperty("log4j.appender.APIFILE.MaxBackupIndex", Log4jConfig.MAX_LOG_BACKUP_FILES);
        }

        log4jProperties.setProperty("log4j.appender.CONSOLE", Log4jConfig.CONSOLE_APPENDER);
        log4jProperties.setProperty("log4j.appender.CONSOLE.layout", Log4jConfig.CONSOLE_LAYOUT);
        log4jProperties.setProperty("log4j.appender.CONSOLE.layout.conversionPattern", Log4jConfig.CONSOLE_LAYOUT_PATTERN);

        log4jProperties.setProperty("log4j.appender.DEVNULL", Log4jConfig.NULL_APPENDER);
        // Applies the assembled properties; this runs on every dispatch, so each command sets its
        // own levels and destinations.
        PropertyConfigurator.configure(log4jProperties);
    }

    private static void logCommandHeader(@NotNull Command command) {

        logger.info("********************************************************************************");
        logger.info("SRA Vendor: " + StorageAdapterInfo.ADAPTER_VENDOR);
        logger.info("SRA Name: " + StorageAdapterInfo.ADAPTER_NAME);
        logger.info("SRA Version: " + BuildInformationService.INSTANCE.getBuildVersion());

        logger.info("Command Request: ");
        try {
            // Only the masked copy is serialized, so real credentials never reach the log.
            String xmlOutput = XmlSerialization.SerializeCommand(getSafeCommand(command));
            // Each XML line is logged as a separate entry so that every line gets the timestamp
            // and level prefix.
            String[] lines = xmlOutput.split("\n");
            for (String line : lines) {
                logger.info(line);
            }
        } catch (JAXBException e) {
            // A serialization failure only replaces the request dump with a placeholder; dispatch
            // carries on.
            logger.info("< Unable to serialize command >");
        }

        logger.info("********************************************************************************");
    }

    private static Command getSafeCommand(@NotNull Command command) throws JAXBException {
        if (command.connections != null) {
            // Masking is done on a clone so that the handler still receives the real credentials.
            // When there are no connections, the original is returned because there is nothing to
            // mask.
            command = XmlSerialization.CloneCommand(command);
            for (Connection conn : command.connections) {
                if (conn != null) {
                    // Only non-empty values are masked, so a null or empty password or username
                    // still shows in the log as absent.
                    if (conn.password != null && !conn.password.isEmpty()) {
                        conn.password = "******";
                    }
                    if (conn.username != null && !conn.username.isEmpty()) {
                        conn.username = "******";
                    }
                }
            }
        }

        return command;
    }
}
