/*
 * Stand-in for the storage cluster's Java client, written for this project and used because
 * the real cluster and client are not available.
 */
package com.solidfire.element.api;

import java.util.Map;

/**
 * Fibre Channel ports keyed by node id.
 */
public class ListFibreChannelPortInfoResult {
    Map<String, FibreChannelPortInfoResult> fibreChannelPortInfo;

    public ListFibreChannelPortInfoResult() {
    }

    public Map<String, FibreChannelPortInfoResult> getFibreChannelPortInfo() {
        return fibreChannelPortInfo;
    }
}
