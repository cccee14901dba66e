/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * One Fibre Channel port of a node.
 */
public class FibreChannelPortInfo {
    String wwpn;

    public FibreChannelPortInfo() {
    }

    public String getWwpn() {
        return wwpn;
    }
}
