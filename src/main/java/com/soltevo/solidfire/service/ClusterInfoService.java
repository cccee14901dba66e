/*
 * Reads cluster-wide facts from a SolidFire Element cluster and turns raw API results into the
 * application's own model types. Each public method wraps one or more Element API calls in
 * ExecuteApiFunction from the base class, passing a lambda that receives the API handle. The only
 * method that chains calls is getIscsiSessions, which first fetches the cluster's unique ID and
 * then tags every listed session with it.
 */
package com.soltevo.solidfire.service;

import com.soltevo.solidfire.exception.SolidFireSraException;
import com.soltevo.solidfire.model.ClusterPair;
import com.soltevo.solidfire.model.IscsiSession;
import com.soltevo.solidfire.model.WorldWideName;
import com.solidfire.element.api.ClusterInfo;
import com.solidfire.element.api.ListClusterPairsResult;
import com.solidfire.element.api.ListFibreChannelPortInfoResult;
import com.solidfire.element.api.ListISCSISessionsResult;
import com.solidfire.element.api.Node;
import com.solidfire.element.api.SolidFireElementIF;

import java.util.Arrays;
import java.util.Optional;

import javax.validation.constraints.NotNull;

public class ClusterInfoService extends StorageServiceBase
{
    public ClusterInfoService(@NotNull String mvipAddress, @NotNull String username, @NotNull String password, boolean verifySsl) throws SolidFireSraException
    {
        super(mvipAddress, username, password, verifySsl);
    }

    public ClusterInfoService(@NotNull SolidFireElementIF elementApi) throws SolidFireSraException
    {
        super(elementApi);
    }

    public String getClusterVersion() throws SolidFireSraException
    {
        return ExecuteApiFunction(api -> api.getClusterVersionInfo().getClusterVersion(), null);
    }

    public String getClusterModel() throws SolidFireSraException
    {
        // Picks the first active node whose platform node type begins with "SF" and returns that
        // type, or "[unknown]" when no active node matches.
        return ExecuteApiFunction(api -> {
            Node[] nodes = api.listActiveNodes().getNodes();
            Optional<Node> node = Arrays.stream(nodes).filter(n -> n.getPlatformInfo().getNodeType().startsWith("SF")).findFirst();
            if (node.isPresent())
            {
                return node.get().getPlatformInfo().getNodeType();
            }
            return "[unknown]";
        }, null);
    }

    public ClusterPair[] getClusterPairs() throws SolidFireSraException
    {
        ListClusterPairsResult pairsResult = ExecuteApiFunction(api -> api.listClusterPairs(), null);
        return Arrays.stream(pairsResult.getClusterPairs()).map(p -> new ClusterPair(p)).toArray(ClusterPair[]::new);
    }

    public String getClusterId() throws SolidFireSraException
    {
        // getAllVolumes in VolumeService builds test-clone lookup keys from this value, so
        // changing the format changes which clones get linked.
        return ExecuteApiFunction(api -> {
            ClusterInfo info = api.getClusterInfo().getClusterInfo();
            // Cluster name combined with the hex hash of the management VIP
            int mvipHash = info.getMvip().hashCode();
            // The int hash prints as unsigned hex, so a hash of 255 gives "prod:FF" for a cluster
            // named prod, and a negative hash like -1 gives "prod:FFFFFFFF".
            String clusterId = String.format("%s:%X", info.getName(), mvipHash);
            return clusterId;
        }, null);
    }

    public String getClusterName() throws SolidFireSraException
    {
        return ExecuteApiFunction(api -> api.getClusterInfo().getClusterInfo().getName(), null);
    }

    public WorldWideName[] GetFibreChannelPorts() throws SolidFireSraException
    {
        ListFibreChannelPortInfoResult result = ExecuteApiFunction(api -> api.listFibreChannelPortInfo(), null);
        // Flattens the per-node port lists into one array of parsed WWPNs, one entry per reported
        // port across all nodes.
        return result.getFibreChannelPortInfo().values()
                .stream()
                .flatMap(n -> Arrays.stream(n.getResult().getFibreChannelPorts()))
                .map(i -> WorldWideName.TryParse(i.getWwpn()))
                .toArray(WorldWideName[]::new);
    }

    public String getClusterShortId() throws SolidFireSraException
    {
        return ExecuteApiFunction(api -> api.getClusterInfo().getClusterInfo().getUniqueID(), null);
    }

    public IscsiSession[] getIscsiSessions() throws SolidFireSraException
    {
        // The unique ID is fetched before the session list, so two API calls are made and every
        // session receives the same cluster ID.
        String clusterId = getClusterShortId();
        ListISCSISessionsResult result = ExecuteApiFunction(api -> api.listISCSISessions(), null);
        return Arrays.stream(result.getSessions()).map(s -> new IscsiSession(s, clusterId)).toArray(IscsiSession[]::new);
    }
}
