package com.soltevo.solidfire.model;

import com.solidfire.element.api.CloneVolumeResult;

import javax.validation.constraints.NotNull;

/**
 * A clone that goes on on the cluster: its async handle and the new volume's id.
 */
public class AsyncCloneTask {
    private CloneVolumeResult cloneInfo;
    private long volumeId;

    public AsyncCloneTask(@NotNull CloneVolumeResult cloneInfo, long volumeId) {
        this.cloneInfo = cloneInfo;
        this.volumeId = volumeId;
    }

    public long getAsyncHandle() { return cloneInfo.getAsyncHandle(); }

    public long getVolumeId() { return volumeId; }
}
