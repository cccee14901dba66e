/*
 * Wraps an Element API iSCSI session with the id of the cluster it was read from, exposing volume
 * and initiator fields and deciding whether the initiator belongs to that cluster itself.
 */
package com.soltevo.solidfire.model;

import com.solidfire.element.api.ISCSISession;

import javax.validation.constraints.NotNull;

public class IscsiSession {
    private static final String SOLIDFIRE_IQN_PREFIX = "iqn.2010-01.com.solidfire";

    private ISCSISession sessionInfo;
    private String clusterId;

    public IscsiSession(@NotNull ISCSISession sessionInfo, String clusterId) {
        this.sessionInfo = sessionInfo;
        this.clusterId = clusterId;
    }

    public long getVolumeId() {
        return this.sessionInfo.getVolumeID();
    }

    public String getInitiatorName() {
        return this.sessionInfo.getInitiatorName();
    }

    public String getInitiatorIpAddress() {
        return this.sessionInfo.getInitiatorIP();
    }

    public Boolean getIsInternal() {
        // Sessions whose initiator carries this cluster's own SolidFire IQN are internal to the cluster.
        String prefix = SOLIDFIRE_IQN_PREFIX + ":" + this.clusterId;
        return getInitiatorName().startsWith(prefix);
    }
}
