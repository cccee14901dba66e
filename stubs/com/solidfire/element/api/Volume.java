/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

import com.solidfire.core.client.Attributes;
import com.solidfire.core.javautil.Optional;

/**
 * A volume of the cluster.
 */
public class Volume {
    long volumeID;
    String name;
    String access;
    String status;
    String iqn;
    Attributes attributes;
    VolumePair[] volumePairs;

    public Volume() {
    }

    public long getVolumeID() {
        return volumeID;
    }

    public String getName() {
        return name;
    }

    public String getAccess() {
        return access;
    }

    public Optional<String> getIqn() {
        return iqn == null ? Optional.empty() : Optional.of(iqn);
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public VolumePair[] getVolumePairs() {
        return volumePairs == null ? new VolumePair[0] : volumePairs;
    }
}
