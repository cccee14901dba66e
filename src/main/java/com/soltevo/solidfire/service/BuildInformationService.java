package com.soltevo.solidfire.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Reads the build version and the adapter's UUID from the build.properties resource, which the
 * build fills in.
 */
public class BuildInformationService {
    public static final BuildInformationService INSTANCE = new BuildInformationService();

    private Properties properties = new Properties();

    private BuildInformationService() {
        try (InputStream input = BuildInformationService.class.getResourceAsStream("/build.properties")) {
            properties.load(input);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public String getBuildVersion() { return properties.getProperty("build.version"); }
    public String getAdapterUuid() { return properties.getProperty("adapter.uuid"); }
}
