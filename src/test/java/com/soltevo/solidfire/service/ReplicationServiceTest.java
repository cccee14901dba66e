/*
 * Runs ReplicationService stages against a sample cluster that is set up afresh for each test. A
 * failed device moves into the errors map, keyed by its id, while the other devices go on. A
 * copied ServiceResult hands on its results, warnings and errors unchanged.
 */
package com.soltevo.solidfire.service;

import static org.junit.Assert.assertEquals;

import com.soltevo.solidfire.TestClusters;
import com.soltevo.solidfire.model.ReplicationState;
import com.soltevo.solidfire.model.Volume;
import com.soltevo.solidfire.util.ErrorDefinitionInfo;

import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReplicationServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ReplicationService service;

    @Before
    public void setUp() throws Exception {
        TestClusters.useSampleCluster(folder.getRoot());
        // The replication service is obtained from a ClusterInfoService connected to the sample
        // cluster, not built directly.
        service = new ClusterInfoService(TestClusters.MVIP, "admin", TestClusters.PASSWORD, false).GetService(ReplicationService.class);
    }

    @Test
    public void failedDeviceMovesToErrorsWhileOthersGoOn() throws Exception {
        // 999 matches no volume and ends with SOURCE_VOLUME_NOT_FOUND, while the error for 107
        // comes from the pause call itself.
        ServiceResult<Volume> found = service.findSourceVolumes(null, new String[] { "101", "107", "999" });
        // Volume 107 has no pair, so pausing it fails on the cluster.
        ServiceResult<Volume> paused = service.pauseOrResumeVolumePairs(found, true);

        assertEquals(Set.of("101"), paused.getResults().keySet());
        assertEquals(Set.of("107", "999"), paused.getErrors().keySet());
        // Error codes are compared as the decimal string of the error definition's id.
        assertEquals(Integer.toString(ErrorDefinitionInfo.SOURCE_VOLUME_NOT_FOUND.getId()), paused.getErrors().get("999").code);
        assertEquals(Integer.toString(ErrorDefinitionInfo.API_CALL_FAILED.getId()), paused.getErrors().get("107").code);
        // The pause reached the cluster for 101, whose pair with the peer now reads PausedManual.
        assertEquals(ReplicationState.PausedManual, TestClusters.volumes().get(101L).getVolumePair(TestClusters.PEER_ID).getReplicationState());
    }

    @Test
    public void skippedStageHandsEverythingOn() throws Exception {
        ServiceResult<Volume> masked = service.maskVolumes(service.findSourceVolumes(null, new String[] { "104", "999" }));

        // The copy constructor stands for a skipped stage, so the next stage must see the same
        // results, warnings and errors.
        ServiceResult<Volume> skipped = new ServiceResult<>(masked);

        assertEquals(masked.getResults(), skipped.getResults());
        assertEquals(masked.getWarnings(), skipped.getWarnings());
        assertEquals(masked.getErrors(), skipped.getErrors());
        // Masking volume 104 leaves exactly one warning for it, so the warnings compared above are
        // not empty.
        assertEquals(1, skipped.getWarnings().get("104").size());
    }
}
