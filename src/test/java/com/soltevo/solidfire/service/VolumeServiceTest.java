/*
 * Clones volume 101 from its failsafe snapshot through VolumeService and checks that the volume
 * then has it as its test clone, with the expected name and the snapshot's creation time. The test
 * then edits the cluster's JSON file to add an attribute with a null value and checks that the
 * test clone is still read.
 */
package com.soltevo.solidfire.service;

import static org.junit.Assert.assertEquals;

import com.soltevo.solidfire.TestClusters;
import com.soltevo.solidfire.model.AsyncCloneTask;
import com.soltevo.solidfire.model.AsyncTaskStatus;
import com.soltevo.solidfire.model.Volume;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VolumeServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cloneFromSnapshotBecomesTheVolumesTestClone() throws Exception {
        Path clusterFile = TestClusters.useSampleCluster(folder.getRoot());
        VolumeService service = new VolumeService(TestClusters.MVIP, "admin", TestClusters.PASSWORD, false);
        Volume source = TestClusters.volumes().get(101L);

        // GetAsyncTaskStatus polls the handle of the returned task, and the assertion right after
        // shows the clone already complete.
        AsyncCloneTask task = service.CloneFromSnapshot(source.getFailsafeSnapshot(), source.getTargetKey());

        assertEquals(AsyncTaskStatus.complete, service.GetAsyncTaskStatus(task.getAsyncHandle()));
        // The volume is fetched again, so the test clone is read after the clone and not from the
        // source object taken earlier.
        Volume clone = TestClusters.volumes().get(101L).getTestClone();
        assertEquals(task.getVolumeId(), clone.getId());
        assertEquals("SRA-TESTFAILOVER-101", clone.getName());
        assertEquals(source.getFailsafeSnapshot().getCreationTime(), clone.getTestCloneDateTime());

        // An attribute without a value does not stop the clone being read.
        Files.writeString(clusterFile, Files.readString(clusterFile).replace("\"SRA_TARGET_KEY\"", "\"note\": null, \"SRA_TARGET_KEY\""));
        assertEquals(clone.getTestCloneDateTime(), TestClusters.volumes().get(101L).getTestClone().getTestCloneDateTime());
    }
}
