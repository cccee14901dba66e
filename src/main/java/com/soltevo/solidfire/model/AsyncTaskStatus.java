package com.soltevo.solidfire.model;

/**
 * Status of an asynchronous cluster task, named as the cluster API spells it.
 */
public enum AsyncTaskStatus {
    running,
    complete
}
