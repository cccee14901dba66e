/*
 * Checks the dispatcher from the outside: it parses a command through TestClusters.dispatch, runs
 * it, and inspects the Response object, covering QueryInfo, bad command names and the request log
 * with masked credentials.
 */
package com.soltevo.solidfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soltevo.solidfire.util.ErrorDefinitionInfo;
import com.soltevo.solidfire.xml.response.Response;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandDispatcherTest {
    /**
     * Gives each test a fresh directory, used here as the LogDirectory.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void queryInfoAnswersAdapterInfo() throws Exception {
        // QueryInfo needs no extra elements, so the body is empty and only the connection is sent.
        Response response = TestClusters.dispatch("queryInfo", "");

        assertNull(response.error);
        assertEquals("Soltevo Storage Replication Adapter", response.adapterInfo.name);
        assertEquals("Soltevo", response.adapterInfo.vendor);
        // Accepts any suffix after three dotted numbers, so 1.2.3 and 1.2.3-beta both pass.
        assertTrue(response.adapterInfo.version.matches("\\d+\\.\\d+\\.\\d+.*"));
        // 36 is the length of a UUID in its textual form, 32 hex digits plus four hyphens.
        assertEquals(36, response.adapterInfo.uuid.length());
        assertEquals("https://www.storage-vendor.example", response.adapterInfo.helpUrl);
    }

    @Test
    public void missingOrUnsupportedNameAnswersError() throws Exception {
        // An empty Name yields an error with a description but no code attribute.
        Response missing = TestClusters.dispatch("", "");
        assertNull(missing.error.code);
        assertEquals("Request is missing required command name value.", missing.error.description);

        Response unsupported = TestClusters.dispatch("discoverArrays", "");
        // The code is the definition's numeric id written as a decimal string, and the rejected
        // name comes back in Command.
        assertEquals(Integer.toString(ErrorDefinitionInfo.UNSUPPORTED_COMMAND.getId()), unsupported.error.code);
        assertEquals("discoverArrays", unsupported.error.command);
    }

    @Test
    public void logShowsRequestWithCredentialsMasked() throws Exception {
        // LogDirectory sits after Connections inside Command; the log file is written there under
        // a name ending in _sra.log.
        TestClusters.dispatch("queryInfo", "<LogDirectory>" + folder.getRoot() + "</LogDirectory>");

        // Takes the first matching file; if none was written, indexing the empty array throws and
        // the test fails.
        File logFile = folder.getRoot().listFiles((dir, name) -> name.endsWith("_sra.log"))[0];
        String log = new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8);
        // The username admin and the password must both be replaced by six asterisks, and the real
        // password must not occur anywhere in the log.
        assertTrue(log.contains("<Username>******</Username>"));
        assertTrue(log.contains("<Password>******</Password>"));
        assertFalse(log.contains(TestClusters.PASSWORD));
    }
}
