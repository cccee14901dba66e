/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

/**
 * Port listing of one node.
 */
public class FibreChannelPortInfoResult {
    FibreChannelPortList result;

    public FibreChannelPortInfoResult() {
    }

    public FibreChannelPortList getResult() {
        return result;
    }
}
