/*
 * Fixed table of error codes. Each constant pairs a numeric id, which is sent to the recovery
 * manager, with a user-facing description and a fix hint. SolidFireSraException takes its message
 * from the description and exposes the id and the hint.
 */
package com.soltevo.solidfire.util;

/**
 * Errors the adapter reports to the recovery manager, each with its numeric id, a description and
 * a hint on how to fix it.
 */
public enum ErrorDefinitionInfo {
    /**
     * Ids run consecutively from 1000 to 1017. WarningDefinitionInfo starts at 2000 and plain-text
     * exceptions report -1, so a new code must avoid those values.
     */
    UNEXPECTED_ERROR(1000, "An unexpected error occurred while processing the command.", "Check the adapter log for details."),
    MISSING_PARAMETERS(1001, "The command is missing required parameters.", "Check the array manager settings and the command parameters."),
    UNSUPPORTED_COMMAND(1002, "The command is not supported by this adapter.", "Check that the adapter version matches the recovery manager."),
    ARRAYID_MISMATCH(1003, "The array id does not match the connected cluster.", "Check that the array manager points at the cluster that owns the devices."),
    PEER_ARRAYID_NOT_FOUND(1004, "The peer array id does not match any paired cluster.", "Check the cluster pairing between the two clusters."),
    SOURCE_VOLUME_NOT_FOUND(1005, "No replication source volume was found for the device.", "Check that the volume exists, is paired and is a replication source."),
    VOLUME_NOT_FOUND(1006, "No paired volume was found for the device.", "Check that the volume exists and is paired."),
    CHECKPOINT_SNAP_NOT_FOUND(1007, "The checkpoint snapshot for the sync id was not found.", "Run the sync again."),
    CHECKPOINT_SNAP_REMOTE_EXCEEDED_MAX_SNAPS(1008, "The checkpoint snapshot cannot replicate because the target volume has too many snapshots.", "Delete snapshots on the target volume."),
    INVALID_MVIP_ADDRESS(1009, "The management virtual IP address is missing or not valid.", "Enter a valid IP address or host name for the cluster."),
    INVALID_CREDENTIALS(1010, "The username or password is missing.", "Enter the cluster administrator username and password."),
    /**
     * Raised by StorageServiceBase when the SolidFireElement client cannot be built.
     */
    CLUSTER_UNREACHABLE(1011, "The cluster could not be reached.", "Check the management virtual IP address and the network."),
    /**
     * The generic error that StorageServiceBase uses for any API exception that its handler does
     * not turn into a more specific SolidFireSraException.
     */
    API_CALL_FAILED(1012, "A call to the cluster API failed.", "Check the cluster credentials, state and the adapter API log."),
    DUPLICATE_TEST_CLONES(1013, "More than one test clone exists for the same volume.", "Delete the extra test clones."),
    VOLUME_NOT_DELETED(1014, "The volume could not be deleted.", "Delete the volume on the cluster."),
    SNAPSHOT_NOT_DELETED(1015, "The snapshot could not be deleted.", "Delete the snapshot on the cluster."),
    SNAPSHOT_NOT_CREATED(1016, "The snapshot could not be created.", "Check the volume's snapshot count on the cluster."),
    CLONE_NOT_CREATED(1017, "The clone volume could not be created.", "Check the cluster's volume count and free space.");

    /**
     * Uniqueness of ids is not checked, so two constants with the same id would look the same to
     * the receiver.
     */
    private final int id;
    private final String description;
    private final String fixHint;

    ErrorDefinitionInfo(int id, String description, String fixHint) {
        this.id = id;
        this.description = description;
        this.fixHint = fixHint;
    }

    public int getId() { return id; }
    public String getDescription() { return description; }
    public String getFixHint() { return fixHint; }
}
