/*
 * Drives commands through the same XML parse and dispatch path as a real run, against a copy of
 * the sample cluster file. Each test's setUp calls useSampleCluster first with its own temporary
 * folder; dispatch then builds a Command document with a fixed connection and the caller's extra
 * elements, and volumes re-reads the cluster so tests can check what a command changed.
 */
package com.soltevo.solidfire;

import com.soltevo.solidfire.controller.CommandDispatcher;
import com.soltevo.solidfire.exception.SolidFireSraException;
import com.soltevo.solidfire.model.Volume;
import com.soltevo.solidfire.service.VolumeService;
import com.soltevo.solidfire.util.XmlSerialization;
import com.soltevo.solidfire.xml.response.Response;
import com.solidfire.element.api.SolidFireElement;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBException;

/**
 * Runs commands the way the start does, against a copy of the sample cluster in stubs/clusters.
 */
public final class TestClusters {
    /**
     * Used both as the connection address and as the base name of the sample cluster JSON file.
     */
    public static final String MVIP = "cluster-a.example.com";
    /**
     * Sent as ArrayId in requests aimed at this cluster.
     */
    public static final String CLUSTER_ID = "cluster-a:74BD6A5D";
    public static final String PEER_ID = "cluster-b:634070DE";
    /**
     * Used in every dispatched connection, so the log test can search for this exact string.
     */
    public static final String PASSWORD = "admin-secret";

    /**
     * Only static helpers, so no instances.
     */
    private TestClusters() {
    }

    /**
     * Copies the sample cluster into the folder and points the stand-in client at it.
     */
    public static Path useSampleCluster(File folder) throws IOException {
        // The copy is named after MVIP, such as cluster-a.example.com.json, the same name as the
        // sample file.
        Path copy = folder.toPath().resolve(MVIP + ".json");
        // Files.copy throws if the target exists, so call this once per folder; TemporaryFolder
        // gives each test a new one.
        Files.copy(Paths.get("stubs/clusters", MVIP + ".json"), copy);
        // A JVM-wide property: each test's setUp resets it to its own folder, so tests don't see
        // each other's edits.
        System.setProperty("solidfire.clusters", folder.getPath());
        return copy;
    }

    /**
     * A client for the same address and credentials that dispatch uses.
     */
    public static SolidFireElement cluster() throws IOException {
        return new SolidFireElement(MVIP, "admin", PASSWORD);
    }

    /**
     * The cluster's active volumes as the services read them, by volume id.
     */
    public static Map<Long, Volume> volumes() throws SolidFireSraException {
        // Reads the volumes again on each call, so results show changes a command made; toMap
        // throws if two volumes share an id.
        return Arrays.stream(new VolumeService(MVIP, "admin", PASSWORD, false).getAllVolumes())
                .collect(Collectors.toMap(Volume::getId, v -> v));
    }

    /**
     * Targets the sample cluster as user admin, the case most tests need.
     */
    public static Response dispatch(String name, String body) throws JAXBException {
        return dispatch(name, MVIP, "admin", body);
    }

    /**
     * Dispatches a command with the given name, cluster connection and further elements.
     */
    public static Response dispatch(String name, String mvip, String username, String body) throws JAXBException {
        // Joined as plain text with no escaping, so name and body must be well-formed XML; the
        // default namespace is needed because the request package qualifies its elements, so
        // without it the fields would not bind.
        String xml = "<Command xmlns=\"http://www.vmware.com/srm/sra/v2\"><Name>" + name + "</Name>"
                + "<Connections><Connection id=\"sfConnection\"><Addresses><Address id=\"mvipAddress\">" + mvip
                + "</Address></Addresses><Username>" + username + "</Username><Password>" + PASSWORD
                + "</Password></Connection></Connections>" + body + "</Command>";
        // Returns the Response object directly, so tests read fields without serializing back to
        // XML.
        return CommandDispatcher.DispatchCommand(
                XmlSerialization.DeserializeCommand(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
    }

    /**
     * Writes one self-closing element per id; for example devices("Device", "103") gives <Device
     * id="103"/>, and no ids give an empty string.
     */
    public static String devices(String element, String... ids) {
        StringBuilder xml = new StringBuilder();
        for (String id : ids) {
            xml.append("<").append(element).append(" id=\"").append(id).append("\"/>");
        }
        return xml.toString();
    }
}
