/*
 * Runs QuerySyncStatus against a fresh copy of the sample cluster, sending id and sync id pairs
 * and checking each result in request order. It covers NULLSYNC ids, checkpoint snapshots that are
 * complete or in transit, missing volumes and snapshots, the deletion of a checkpoint that has
 * arrived, and a cluster file with an extra null attribute.
 */
package com.soltevo.solidfire.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soltevo.solidfire.TestClusters;
import com.soltevo.solidfire.util.ErrorDefinitionInfo;
import com.soltevo.solidfire.xml.response.DeviceSyncStatus;
import com.soltevo.solidfire.xml.response.SourceDevice;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.xml.bind.JAXBException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QuerySyncStatusCommandTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so a test can edit the JSON before querying.
     */
    private Path clusterFile;

    @Before
    public void setUp() throws Exception {
        clusterFile = TestClusters.useSampleCluster(folder.getRoot());
    }

    /**
     * Queries the devices given as id and sync id pairs and returns their results in order.
     */
    private static SourceDevice[] query(String... idsAndSyncIds) throws JAXBException {
        // Reads the arguments two at a time, as id then sync id; an odd count throws when i + 1 is
        // read.
        StringBuilder devices = new StringBuilder();
        for (int i = 0; i < idsAndSyncIds.length; i += 2) {
            devices.append("<SourceDevice id=\"").append(idsAndSyncIds[i]).append("\"><SyncId>")
                    .append(idsAndSyncIds[i + 1]).append("</SyncId></SourceDevice>");
        }
        return TestClusters.dispatch("querySyncStatus", "<QuerySyncStatusParameters><ArrayId>" + TestClusters.CLUSTER_ID
                + "</ArrayId><PeerArrayId>" + TestClusters.PEER_ID + "</PeerArrayId><SourceDevices>" + devices
                + "</SourceDevices></QuerySyncStatusParameters>").querySyncStatusResults.sourceDevices;
    }

    /**
     * A failed device must have no Sync element and the expected numeric error code.
     */
    private static void assertError(ErrorDefinitionInfo expected, SourceDevice device) {
        assertNull(device.deviceSync);
        assertEquals(Integer.toString(expected.getId()), device.error.code);
    }

    @Test
    public void querySyncStatusAnswersEachDevice() throws Exception {
        // The pairs trace to five results: 101 with NULLSYNC-1 and 101 with 1002 are complete, 102
        // with 1003 is in progress, 999 is not found, and 104 with 1005 exceeds the remote
        // snapshot limit.
        SourceDevice[] devices = query("101", "NULLSYNC-1", "101", "1002", "102", "1003", "999", "NULLSYNC-2", "104", "1005");

        assertEquals(DeviceSyncStatus.Complete, devices[0].deviceSync.status);
        // A complete device reports progress 100, and the in-progress one below reports 0.
        assertEquals(Long.valueOf(100), devices[0].deviceSync.progress);
        assertEquals(DeviceSyncStatus.Complete, devices[1].deviceSync.status);
        assertEquals(DeviceSyncStatus.InProgress, devices[2].deviceSync.status);
        assertEquals(Long.valueOf(0), devices[2].deviceSync.progress);
        assertError(ErrorDefinitionInfo.SOURCE_VOLUME_NOT_FOUND, devices[3]);
        assertError(ErrorDefinitionInfo.CHECKPOINT_SNAP_REMOTE_EXCEEDED_MAX_SNAPS, devices[4]);

        // The checkpoint that reached the peer is deleted, the one still on its way is kept.
        assertFalse(Arrays.stream(TestClusters.volumes().get(101L).getSnapshots()).anyMatch(s -> s.getSnapshotId() == 1002L));
        // Checkpoint 1003 on volume 102 is still in progress, so it must remain.
        assertTrue(Arrays.stream(TestClusters.volumes().get(102L).getSnapshots()).anyMatch(s -> s.getSnapshotId() == 1003L));
    }

    @Test
    public void nullSyncOnPausedPairAndSyncIdOfNoCheckpoint() throws Exception {
        // Volume 103 with NULLSYNC-3 is reported in progress rather than complete.
        SourceDevice[] devices = query("103", "NULLSYNC-3", "101", "1001", "101", "4242");

        assertEquals(DeviceSyncStatus.InProgress, devices[0].deviceSync.status);
        // 1001 is a failsafe snapshot, not a checkpoint; 4242 is no snapshot at all.
        assertError(ErrorDefinitionInfo.CHECKPOINT_SNAP_NOT_FOUND, devices[1]);
        assertError(ErrorDefinitionInfo.CHECKPOINT_SNAP_NOT_FOUND, devices[2]);
    }

    @Test
    public void checkpointWithAnAttributeWithoutValueIsRead() throws Exception {
        // The first SYNCONCE snapshot in the sample is checkpoint 1002 of volume 101.
        Files.writeString(clusterFile, Files.readString(clusterFile).replaceFirst("\"SRA_SNAPSHOT_TYPE\": \"SYNCONCE\"", "\"note\": null, $0"));

        // The edit above inserts a "note": null attribute before the first SYNCONCE type, with $0
        // putting the matched text back; querying checkpoint 1002 must still report it complete.
        assertEquals(DeviceSyncStatus.Complete, query("101", "1002")[0].deviceSync.status);
    }
}
