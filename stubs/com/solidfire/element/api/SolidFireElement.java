/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.solidfire.core.client.ApiServerException;
import com.solidfire.core.client.Attributes;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * A cluster kept in the JSON file &lt;dir&gt;/&lt;mvip&gt;.json, where dir is the system property
 * solidfire.clusters (default stubs/clusters). Every call reads the file, checks the username and
 * password, does its work on that state and writes the file back when the state changed.
 */
public class SolidFireElement implements SolidFireElementIF {
    private static final String IQN_PREFIX = "iqn.2010-01.com.solidfire:";
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    private final String mvip;
    private final String username;
    private final String password;
    private final Path file;

    /**
     * Unlike the public client, which sends each call to the cluster's management address over
     * HTTPS, this constructor only checks that the cluster's JSON file exists and throws
     * IOException when it does not; the username and password are first checked by call, on each
     * request.
     */
    public SolidFireElement(String mvip, String username, String password) throws IOException {
        Path dir = Paths.get(System.getProperty("solidfire.clusters", "stubs/clusters"));
        this.file = dir.resolve(mvip + ".json");
        if (!Files.isRegularFile(file)) {
            throw new IOException("Unable to reach cluster at " + mvip);
        }
        this.mvip = mvip;
        this.username = username;
        this.password = password;
    }

    @Override
    public GetClusterVersionInfoResult getClusterVersionInfo() {
        return call(state -> {
            GetClusterVersionInfoResult result = new GetClusterVersionInfoResult();
            result.clusterVersion = state.clusterVersion;
            return result;
        });
    }

    @Override
    public ListActiveNodesResult listActiveNodes() {
        return call(state -> {
            ListActiveNodesResult result = new ListActiveNodesResult();
            result.nodes = state.nodes.toArray(new Node[0]);
            return result;
        });
    }

    @Override
    public ListClusterPairsResult listClusterPairs() {
        return call(state -> {
            ListClusterPairsResult result = new ListClusterPairsResult();
            result.clusterPairs = state.clusterPairs.toArray(new PairedCluster[0]);
            return result;
        });
    }

    @Override
    public GetClusterInfoResult getClusterInfo() {
        return call(state -> {
            GetClusterInfoResult result = new GetClusterInfoResult();
            result.clusterInfo = state.clusterInfo;
            return result;
        });
    }

    @Override
    public ListFibreChannelPortInfoResult listFibreChannelPortInfo() {
        return call(state -> {
            ListFibreChannelPortInfoResult result = new ListFibreChannelPortInfoResult();
            result.fibreChannelPortInfo = new LinkedHashMap<>(state.fibreChannelPortInfo);
            return result;
        });
    }

    @Override
    public ListISCSISessionsResult listISCSISessions() {
        return call(state -> {
            ListISCSISessionsResult result = new ListISCSISessionsResult();
            result.sessions = state.sessions.toArray(new ISCSISession[0]);
            return result;
        });
    }

    @Override
    public ListVolumesResult listVolumes(ListVolumesRequest request) {
        return call(state -> {
            String status = request == null ? null : request.getOptionalVolumeStatus();
            ListVolumesResult result = new ListVolumesResult();
            result.volumes = state.volumes.stream()
                    .filter(v -> status == null || status.equals(v.status))
                    .toArray(Volume[]::new);
            return result;
        });
    }

    @Override
    public ListSnapshotsResult listSnapshots(ListSnapshotsRequest request) {
        return call(state -> {
            Long volumeID = request == null ? null : request.getOptionalVolumeID();
            if (volumeID != null) {
                volume(state, volumeID);
            }
            ListSnapshotsResult result = new ListSnapshotsResult();
            result.snapshots = state.snapshots.stream()
                    .filter(s -> volumeID == null || volumeID.equals(s.volumeID))
                    .toArray(Snapshot[]::new);
            return result;
        });
    }

    @Override
    public ListVolumeAccessGroupsResult listVolumeAccessGroups(ListVolumeAccessGroupsRequest request) {
        return call(state -> {
            Long[] ids = request == null ? null : request.getOptionalVolumeAccessGroups();
            List<Long> filter = ids == null ? null : Arrays.asList(ids);
            if (filter != null) {
                filter.forEach(id -> group(state, id));
            }
            ListVolumeAccessGroupsResult result = new ListVolumeAccessGroupsResult();
            result.volumeAccessGroups = state.volumeAccessGroups.stream()
                    .filter(g -> filter == null || filter.contains(g.volumeAccessGroupID))
                    .toArray(VolumeAccessGroup[]::new);
            return result;
        });
    }

    @Override
    public CreateVolumeAccessGroupResult createVolumeAccessGroup(CreateVolumeAccessGroupRequest request) {
        return call(state -> {
            VolumeAccessGroup group = new VolumeAccessGroup();
            group.volumeAccessGroupID = newID(state);
            group.name = request.getName();
            String[] initiators = request.getOptionalInitiators();
            group.initiators = initiators == null ? new String[0] : initiators.clone();
            group.volumes = new Long[0];
            group.lunAssignments = new LunAssignment[0];
            state.volumeAccessGroups.add(group);
            CreateVolumeAccessGroupResult result = new CreateVolumeAccessGroupResult();
            result.volumeAccessGroupID = group.volumeAccessGroupID;
            return result;
        });
    }

    @Override
    public Attributes addVolumesToVolumeAccessGroup(AddVolumesToVolumeAccessGroupRequest request) {
        return call(state -> {
            VolumeAccessGroup group = group(state, request.getVolumeAccessGroupID());
            Long[] ids = request.getVolumes();
            for (Long id : ids) {
                volume(state, id);
            }
            List<Long> volumes = new ArrayList<>(Arrays.asList(group.volumes));
            List<LunAssignment> luns = new ArrayList<>(Arrays.asList(group.lunAssignments));
            for (Long id : ids) {
                if (volumes.contains(id)) {
                    continue;
                }
                volumes.add(id);
                LunAssignment lun = new LunAssignment();
                lun.volumeID = id;
                lun.lun = nextFreeLun(luns);
                luns.add(lun);
            }
            group.volumes = volumes.toArray(new Long[0]);
            group.lunAssignments = luns.toArray(new LunAssignment[0]);
            return attributes("volumeAccessGroupID", group.volumeAccessGroupID);
        });
    }

    @Override
    public Attributes removeVolumesFromVolumeAccessGroup(RemoveVolumesFromVolumeAccessGroupRequest request) {
        return call(state -> {
            VolumeAccessGroup group = group(state, request.getVolumeAccessGroupID());
            Long[] ids = request.getVolumes();
            List<Long> volumes = new ArrayList<>(Arrays.asList(group.volumes));
            for (Long id : ids) {
                volume(state, id);
                if (!volumes.contains(id)) {
                    throw new ApiServerException("Volume " + id + " is not in volume access group " + group.volumeAccessGroupID);
                }
            }
            List<Long> removed = Arrays.asList(ids);
            volumes.removeAll(removed);
            List<LunAssignment> luns = new ArrayList<>(Arrays.asList(group.lunAssignments));
            luns.removeIf(l -> removed.contains(l.volumeID));
            group.volumes = volumes.toArray(new Long[0]);
            group.lunAssignments = luns.toArray(new LunAssignment[0]);
            return attributes("volumeAccessGroupID", group.volumeAccessGroupID);
        });
    }

    @Override
    public GetVolumeAccessGroupLunAssignmentsResult getVolumeAccessGroupLunAssignments(GetVolumeAccessGroupLunAssignmentsRequest request) {
        return call(state -> {
            VolumeAccessGroup group = group(state, request.getVolumeAccessGroupID());
            VolumeAccessGroupLunAssignments assignments = new VolumeAccessGroupLunAssignments();
            assignments.lunAssignments = group.lunAssignments.clone();
            GetVolumeAccessGroupLunAssignmentsResult result = new GetVolumeAccessGroupLunAssignmentsResult();
            result.volumeAccessGroupLunAssignments = assignments;
            return result;
        });
    }

    @Override
    public void deleteVolume(DeleteVolumeRequest request) {
        call(state -> {
            Volume volume = volume(state, request.getVolumeID());
            Long id = volume.volumeID;
            volume.status = "deleted";
            state.snapshots.removeIf(s -> id.equals(s.volumeID));
            state.sessions.removeIf(s -> s.volumeID == id);
            for (VolumeAccessGroup group : state.volumeAccessGroups) {
                group.volumes = Arrays.stream(group.volumes).filter(v -> !id.equals(v)).toArray(Long[]::new);
                group.lunAssignments = Arrays.stream(group.lunAssignments)
                        .filter(l -> !id.equals(l.volumeID))
                        .toArray(LunAssignment[]::new);
            }
            return null;
        });
    }

    @Override
    public void deleteSnapshot(DeleteSnapshotRequest request) {
        call(state -> {
            Snapshot snapshot = snapshot(state, request.getSnapshotID());
            state.snapshots.remove(snapshot);
            return null;
        });
    }

    @Override
    public CreateSnapshotResult createSnapshot(CreateSnapshotRequest request) {
        return call(state -> {
            Volume volume = volume(state, request.getVolumeID());
            Snapshot snapshot = newSnapshot(state, volume.volumeID, request.getOptionalName(), request.getOptionalAttributes());
            CreateSnapshotResult result = new CreateSnapshotResult();
            result.snapshotID = snapshot.snapshotID;
            return result;
        });
    }

    @Override
    public CloneVolumeResult cloneVolume(CloneVolumeRequest request) {
        return call(state -> {
            Volume source = volume(state, request.getVolumeID());
            String name = request.getName();
            if (request.getOptionalSnapshotID() != null) {
                snapshot(state, request.getOptionalSnapshotID());
            }
            String access = request.getOptionalAccess();
            Volume clone = new Volume();
            clone.volumeID = newID(state);
            clone.name = name;
            clone.access = access == null ? source.access : access;
            clone.status = "active";
            clone.iqn = IQN_PREFIX + state.clusterInfo.uniqueID + "." + name + "." + clone.volumeID;
            clone.attributes = copy(request.getOptionalAttributes());
            clone.volumePairs = new VolumePair[0];
            state.volumes.add(clone);
            long handle = newID(state);
            // In the public API a clone runs in the background, and GetAsyncResult reports it as
            // running until it finishes; this stub stores the result as complete at once, so the
            // first poll already returns status complete and the new volumeID.
            state.asyncResults.put(handle, attributes("status", "complete", "volumeID", clone.volumeID));
            CloneVolumeResult result = new CloneVolumeResult();
            result.volumeID = clone.volumeID;
            result.asyncHandle = handle;
            return result;
        });
    }

    @Override
    public Attributes getAsyncResult(GetAsyncResultRequest request) {
        return call(state -> {
            Long handle = request.getAsyncHandle();
            Attributes result = state.asyncResults.get(handle);
            if (result == null) {
                throw new ApiServerException("Async handle " + handle + " does not exist");
            }
            return copy(result);
        });
    }

    @Override
    public Attributes modifyVolume(ModifyVolumeRequest request) {
        return call(state -> {
            Volume volume = volume(state, request.getVolumeID());
            if (request.getOptionalAccess() != null) {
                volume.access = request.getOptionalAccess();
            }
            return attributes("volumeID", volume.volumeID);
        });
    }

    @Override
    public Attributes modifyVolumePair(ModifyVolumePairRequest request) {
        return call(state -> {
            Volume volume = volume(state, request.getVolumeID());
            VolumePair[] pairs = volume.getVolumePairs();
            if (pairs.length == 0) {
                throw new ApiServerException("Volume " + volume.volumeID + " is not paired");
            }
            Boolean paused = request.getOptionalPausedManual();
            if (paused != null) {
                for (VolumePair pair : pairs) {
                    pair.remoteReplication.state = paused ? "PausedManual" : "Active";
                }
            }
            return attributes("volumeID", volume.volumeID);
        });
    }

    @Override
    public Attributes rollbackToSnapshot(RollbackToSnapshotRequest request) {
        return call(state -> {
            Volume volume = volume(state, request.getVolumeID());
            Snapshot snapshot = snapshot(state, request.getSnapshotID());
            // The public call makes the volume's contents match the snapshot; this stub changes
            // nothing on the volume and uses the snapshot lookup only to reject an unknown ID,
            // adding a new snapshot of the volume when saveCurrentState is true.
            boolean save = request.getSaveCurrentState();
            Attributes result = attributes("volumeID", volume.volumeID);
            if (save) {
                result.put("snapshotID", newSnapshot(state, volume.volumeID, null, null).snapshotID);
            }
            return result;
        });
    }

    @Override
    public Attributes invokeSFApi(InvokeSFApiRequest request) {
        return call(state -> {
            String method = request.getMethod();
            if (!"DisconnectISCSISessions".equals(method)) {
                throw new ApiServerException("xUnknownAPIMethod " + method);
            }
            Map<?, ?> parameters = request.getOptionalParameters();
            Object initiatorName = parameters.get("initiatorName");
            long id = volume(state, ((Number) parameters.get("volumeID")).longValue()).volumeID;
            state.sessions.removeIf(s -> s.volumeID == id && initiatorName.equals(s.initiatorName));
            return new Attributes();
        });
    }

    // Loads the cluster file, checks the credentials, runs the work and saves when it changed.
    private <T> T call(Function<ClusterState, T> work) {
        ClusterState state = load();
        if (!Objects.equals(state.username, username) || !Objects.equals(state.password, password)) {
            throw new ApiServerException("Authentication failed: wrong username or password for " + mvip);
        }
        String before = GSON.toJson(state);
        T result = work.apply(state);
        String after = GSON.toJson(state);
        if (!after.equals(before)) {
            save(after);
        }
        return result;
    }

    private ClusterState load() {
        try {
            return GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), ClusterState.class);
        } catch (IOException ex) {
            throw new UncheckedIOException("Unable to reach cluster at " + mvip, ex);
        }
    }

    private void save(String json) {
        try {
            Files.writeString(file, json + System.lineSeparator(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new UncheckedIOException("Unable to save cluster state for " + mvip, ex);
        }
    }

    private static Volume volume(ClusterState state, long id) {
        return state.volumes.stream()
                .filter(v -> v.volumeID == id)
                .findFirst()
                .orElseThrow(() -> new ApiServerException("Volume " + id + " does not exist"));
    }

    private static Snapshot snapshot(ClusterState state, long id) {
        return state.snapshots.stream()
                .filter(s -> s.snapshotID != null && s.snapshotID == id)
                .findFirst()
                .orElseThrow(() -> new ApiServerException("Snapshot " + id + " does not exist"));
    }

    private static VolumeAccessGroup group(ClusterState state, long id) {
        return state.volumeAccessGroups.stream()
                .filter(g -> g.volumeAccessGroupID == id)
                .findFirst()
                .orElseThrow(() -> new ApiServerException("Volume access group " + id + " does not exist"));
    }

    private static long newID(ClusterState state) {
        return state.nextID++;
    }

    private static Snapshot newSnapshot(ClusterState state, long volumeID, String name, Attributes attributes) {
        String now = DateTimeFormatter.ISO_INSTANT.format(Instant.now().truncatedTo(ChronoUnit.SECONDS));
        Snapshot snapshot = new Snapshot();
        snapshot.snapshotID = newID(state);
        snapshot.volumeID = volumeID;
        snapshot.name = name == null ? now : name;
        snapshot.createTime = now;
        snapshot.attributes = copy(attributes);
        state.snapshots.add(snapshot);
        return snapshot;
    }

    private static Long nextFreeLun(List<LunAssignment> luns) {
        long lun = 0;
        while (true) {
            long candidate = lun;
            if (luns.stream().noneMatch(l -> l.lun != null && l.lun == candidate)) {
                return candidate;
            }
            lun++;
        }
    }

    private static Attributes copy(Attributes attributes) {
        Attributes copy = new Attributes();
        if (attributes != null) {
            copy.putAll(attributes);
        }
        return copy;
    }

    private static Attributes attributes(Object... keysAndValues) {
        Attributes attributes = new Attributes();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            attributes.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return attributes;
    }
}
