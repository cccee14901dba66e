/*
 * Runs PrepareReverseReplication against a fresh copy of the sample cluster: a known peer makes
 * the device a replication target with an active pair, and an unknown peer fails the command
 * before anything is written.
 */
package com.soltevo.solidfire.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.soltevo.solidfire.TestClusters;
import com.soltevo.solidfire.model.ReplicationState;
import com.soltevo.solidfire.model.Volume;
import com.soltevo.solidfire.model.VolumeAccessMode;
import com.soltevo.solidfire.util.ErrorDefinitionInfo;
import com.soltevo.solidfire.xml.response.Response;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PrepareReverseReplicationCommandTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so the unknown-peer test can compare the file's bytes before and after.
     */
    private Path clusterFile;

    @Before
    public void setUp() throws Exception {
        clusterFile = TestClusters.useSampleCluster(folder.getRoot());
    }

    /**
     * ArrayId is always this cluster; only the peer id and device ids change between tests.
     */
    private static String parameters(String peerArrayId, String... ids) {
        return "<PrepareReverseReplicationParameters><ArrayId>" + TestClusters.CLUSTER_ID + "</ArrayId><PeerArrayId>"
                + peerArrayId + "</PeerArrayId><Devices>" + TestClusters.devices("Device", ids)
                + "</Devices></PrepareReverseReplicationParameters>";
    }

    @Test
    public void prepareReverseReplicationMakesTargetsAndResumes() throws Exception {
        // Volume 103 is reversed toward the peer.
        Response response = TestClusters.dispatch("prepareReverseReplication", parameters(TestClusters.PEER_ID, "103"));

        assertEquals("103", response.prepareReverseReplicationResults.devices[0].id);
        assertNotNull(response.prepareReverseReplicationResults.devices[0].success);
        // Re-read after the command, so the mode and pair state shown are those the command set.
        Volume volume = TestClusters.volumes().get(103L);
        assertEquals(VolumeAccessMode.replicationTarget, volume.getVolumeAccessMode());
        // The pair is looked up by the peer's id and must be Active afterwards.
        assertEquals(ReplicationState.Active, volume.getVolumePair(TestClusters.PEER_ID).getReplicationState());
    }

    @Test
    public void unknownPeerChangesNothing() throws Exception {
        byte[] before = Files.readAllBytes(clusterFile);

        // cluster-z:1 is not a peer of the sample cluster.
        Response response = TestClusters.dispatch("prepareReverseReplication", parameters("cluster-z:1", "103"));

        assertEquals(Integer.toString(ErrorDefinitionInfo.PEER_ARRAYID_NOT_FOUND.getId()), response.error.code);
        // The file is unchanged, so the peer check comes before any change.
        assertArrayEquals(before, Files.readAllBytes(clusterFile));
    }
}
