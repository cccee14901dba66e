package com.soltevo.solidfire.model;

import com.solidfire.element.api.PairedCluster;

import javax.validation.constraints.NotNull;

/**
 * Wraps the API's paired-cluster record.
 */
public class ClusterPair {
    private PairedCluster pairInfo;

    public ClusterPair(@NotNull PairedCluster pairInfo) {
        this.pairInfo = pairInfo;
    }

    public long getClusterPairId() {
        return pairInfo.getClusterPairID();
    }

    /**
     * Built by the same rule as ClusterInfoService.getClusterId, so it equals the id the peer
     * gives itself.
     */
    public String getPeerClusterId() {
        return String.format("%s:%X", pairInfo.getClusterName(), pairInfo.getMvip().hashCode());
    }
}
