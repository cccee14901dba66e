/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * The Fibre Channel ports of one node.
 */
public class FibreChannelPortList {
    FibreChannelPortInfo[] fibreChannelPorts;

    public FibreChannelPortList() {
    }

    public FibreChannelPortInfo[] getFibreChannelPorts() {
        return fibreChannelPorts;
    }
}
