/*
 * Checks that GetFibreChannelPorts on the sample cluster returns each port name in its
 * colon-separated form, in the asserted order.
 */
package com.soltevo.solidfire.service;

import static org.junit.Assert.assertEquals;

import com.soltevo.solidfire.TestClusters;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClusterInfoServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fibreChannelPortsReadInTheColonForm() throws Exception {
        // Sets up the sample cluster under the rule's temporary folder, which JUnit deletes after
        // each test.
        TestClusters.useSampleCluster(folder.getRoot());
        ClusterInfoService service = new ClusterInfoService(TestClusters.MVIP, "admin", TestClusters.PASSWORD, false);

        assertEquals("[21:00:00:24:ff:7f:12:34, 21:00:00:2a:5b:3c:4d:5e]",
                Arrays.toString(service.GetFibreChannelPorts()));
    }
}
