/*
 * Runs PrepareFailover against a fresh copy of the sample cluster and checks the response and the
 * cluster state afterwards. The main test checks per-device results, access mode, access groups,
 * snapshots, iSCSI sessions and the status file. The others check that a wrong array id leaves the
 * cluster file byte-for-byte unchanged and that each kind of connection problem maps to its own
 * error code.
 */
package com.soltevo.solidfire.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soltevo.solidfire.TestClusters;
import com.soltevo.solidfire.model.IscsiSession;
import com.soltevo.solidfire.model.SnapshotType;
import com.soltevo.solidfire.model.Volume;
import com.soltevo.solidfire.model.VolumeAccessMode;
import com.soltevo.solidfire.service.ClusterInfoService;
import com.soltevo.solidfire.service.VolumeService;
import com.soltevo.solidfire.util.ErrorDefinitionInfo;
import com.soltevo.solidfire.util.WarningDefinitionInfo;
import com.soltevo.solidfire.xml.response.Response;
import com.soltevo.solidfire.xml.response.SourceDevice;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PrepareFailoverCommandTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so tests can compare the file's bytes before and after a command.
     */
    private Path clusterFile;

    @Before
    public void setUp() throws Exception {
        clusterFile = TestClusters.useSampleCluster(folder.getRoot());
    }

    /**
     * Builds the parameter block, for example parameters(CLUSTER_ID, "101") gives an ArrayId and
     * one SourceDevice with id 101.
     */
    private static String parameters(String arrayId, String... ids) {
        return "<PrepareFailoverParameters><ArrayId>" + arrayId + "</ArrayId><SourceDevices>"
                + TestClusters.devices("SourceDevice", ids) + "</SourceDevices></PrepareFailoverParameters>";
    }

    @Test
    public void prepareFailoverMasksDisconnectsSnapshotsAndLocksSources() throws Exception {
        // Created empty; the command writes its progress updates into it.
        File status = folder.newFile("status.xml");
        Response response = TestClusters.dispatch("prepareFailover", "<StatusFile>" + status + "</StatusFile>"
                + parameters(TestClusters.CLUSTER_ID, "101", "102", "104", "105"));

        // Keyed by id; toMap would throw if the response listed a device twice.
        Map<String, SourceDevice> devices = Arrays.stream(response.prepareFailoverResults.sourceDevices)
                .collect(Collectors.toMap(d -> d.id, d -> d));
        assertNotNull(devices.get("101").success);
        assertNotNull(devices.get("102").success);
        // Volume 104 is in no access group: it still succeeds, with the warning.
        assertNotNull(devices.get("104").success);
        // The warning is expected first in the list, and the device still succeeds.
        assertEquals(Integer.toString(WarningDefinitionInfo.VOLUME_NOT_IN_ACCESS_GROUP.getId()), devices.get("104").warnings[0].code);
        // Volume 105 is a replication target, not a source.
        assertNull(devices.get("105").success);
        // Only this device fails; the others are still prepared, so a bad device does not stop the
        // command.
        assertEquals(Integer.toString(ErrorDefinitionInfo.SOURCE_VOLUME_NOT_FOUND.getId()), devices.get("105").error.code);

        // Re-read after the command, so these checks see the changed state.
        Map<Long, Volume> volumes = TestClusters.volumes();
        VolumeService volumeService = new VolumeService(TestClusters.MVIP, "admin", TestClusters.PASSWORD, false);
        // Covers the three volumes that succeeded, including 104, which had no access group to
        // begin with.
        for (long id : new long[] { 101, 102, 104 }) {
            Volume volume = volumes.get(id);
            assertEquals(VolumeAccessMode.locked, volume.getVolumeAccessMode());
            // Each volume must have been removed from every access group.
            assertEquals(0, volumeService.getVolumeAccessGroups(new Volume[] { volume }).length);
            // Exactly one failsafe snapshot, and no SYNCONCE snapshot, may remain after preparing.
            assertEquals(1, Arrays.stream(volume.getSnapshots()).filter(s -> s.getSnapshotType() == SnapshotType.FAILSAFE).count());
            assertEquals(0, Arrays.stream(volume.getSnapshots()).filter(s -> s.getSnapshotType() == SnapshotType.SYNCONCE).count());
        }
        // The failsafe snapshot must carry a new id, not the sample's own, such as failsafe 1001
        // on volume 101.
        assertNotEquals(1001L, volumes.get(101L).getFailsafeSnapshot().getSnapshotId());
        assertNotEquals(1007L, volumes.get(102L).getFailsafeSnapshot().getSnapshotId());
        // Snapshot 1004 on volume 101 survives, so the command does not delete every snapshot of a
        // volume.
        assertTrue(Arrays.stream(volumes.get(101L).getSnapshots()).anyMatch(s -> s.getSnapshotId() == 1004L));
        // The failed volume keeps its replication-target mode.
        assertEquals(VolumeAccessMode.replicationTarget, volumes.get(105L).getVolumeAccessMode());

        // Only the internal session of volume 101 is left.
        IscsiSession[] sessions = new ClusterInfoService(TestClusters.MVIP, "admin", TestClusters.PASSWORD, false).getIscsiSessions();
        // One session is left, and it is internal, so only the non-internal sessions were removed.
        assertEquals(1, sessions.length);
        assertTrue(sessions[0].getIsInternal());

        // Both 0 and 100 must occur in the final file, so a single last update would not pass.
        String progress = new String(Files.readAllBytes(status.toPath()), StandardCharsets.UTF_8);
        assertTrue(progress.contains("<Progress>0</Progress>"));
        assertTrue(progress.contains("<Progress>100</Progress>"));
    }

    @Test
    public void wrongArrayIdChangesNothing() throws Exception {
        byte[] before = Files.readAllBytes(clusterFile);

        // The peer's id is sent as ArrayId, so the ids do not match the connected cluster.
        Response response = TestClusters.dispatch("prepareFailover", parameters(TestClusters.PEER_ID, "101"));

        assertEquals(Integer.toString(ErrorDefinitionInfo.ARRAYID_MISMATCH.getId()), response.error.code);
        // Byte equality proves the array id is checked before anything on the cluster is changed.
        assertArrayEquals(before, Files.readAllBytes(clusterFile));
    }

    /**
     * Each case changes one connection value and expects its own error code.
     */
    @Test
    public void connectionProblemsAnswerErrors() throws Exception {
        String parameters = parameters(TestClusters.CLUSTER_ID, "101");

        // An empty address and an empty username each give their own code.
        assertEquals(Integer.toString(ErrorDefinitionInfo.INVALID_MVIP_ADDRESS.getId()),
                TestClusters.dispatch("prepareFailover", "", "admin", parameters).error.code);
        assertEquals(Integer.toString(ErrorDefinitionInfo.INVALID_CREDENTIALS.getId()),
                TestClusters.dispatch("prepareFailover", TestClusters.MVIP, "", parameters).error.code);
        // An unknown host gives unreachable, while a known host with user operator gives a failed
        // API call.
        assertEquals(Integer.toString(ErrorDefinitionInfo.CLUSTER_UNREACHABLE.getId()),
                TestClusters.dispatch("prepareFailover", "cluster-z.example.com", "admin", parameters).error.code);
        assertEquals(Integer.toString(ErrorDefinitionInfo.API_CALL_FAILED.getId()),
                TestClusters.dispatch("prepareFailover", TestClusters.MVIP, "operator", parameters).error.code);
    }
}
