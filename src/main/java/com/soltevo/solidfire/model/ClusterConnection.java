/*
 * Builds a ClusterConnection from a parsed command request and holds the MVIP address, credentials
 * and optional volume prefix behind getters. ParseFromCommand finds the connection whose id is
 * "sfConnection" and, inside it, the address with id "mvipAddress" and the optional opaque
 * "volumePrefix". It then validates the address and credentials before constructing the object. A
 * missing connections array, connection, addresses array or MVIP entry is logged and raised as
 * MISSING_PARAMETERS. A bad address raises INVALID_MVIP_ADDRESS and bad credentials raise
 * INVALID_CREDENTIALS.
 */
package com.soltevo.solidfire.model;

import com.soltevo.solidfire.exception.SolidFireSraException;
import com.soltevo.solidfire.util.ErrorDefinitionInfo;
import com.soltevo.solidfire.xml.request.Address;
import com.soltevo.solidfire.xml.request.Command;
import com.soltevo.solidfire.xml.request.Connection;
import com.soltevo.solidfire.xml.request.Opaque;

import java.util.Arrays;
import java.util.Optional;

import javax.validation.constraints.NotNull;

import org.apache.commons.validator.routines.UrlValidator;
import org.apache.log4j.Logger;

public class ClusterConnection {
    private static final Logger logger = Logger.getLogger("sraLogger");

    private String mvipAddress;
    private String username;
    private String password;
    private String volumePrefix;

    /**
     * The constructor checks nothing itself, and volumePrefix may be null; ParseFromCommand is the
     * path that validates the values first.
     */
    public ClusterConnection(@NotNull String mvipAddress, @NotNull String username, @NotNull String password, String volumePrefix) {
        this.mvipAddress = mvipAddress;
        this.username = username;
        this.password = password;
        this.volumePrefix = volumePrefix;
    }

    public String getMvipAddress() { return mvipAddress; }
    public String getUsername() { return username; }
    public String getPassword() { return password; }
    public String getVolumePrefix() { return volumePrefix; }

    public static ClusterConnection ParseFromCommand(@NotNull Command command) throws SolidFireSraException {
        String volumePrefix = null;
        if (command.connections == null) {
            logger.error("No connections were provided in the command request.");
            throw new SolidFireSraException(ErrorDefinitionInfo.MISSING_PARAMETERS);
        }

        // Only the first entry with id "sfConnection" is used, in array order; later entries with
        // the same id are ignored.
        Optional<Connection> connection = Arrays.stream(command.connections)
                .filter(c -> c.id.equals("sfConnection"))
                .findFirst();

        if (!connection.isPresent()) {
            logger.error("No SolidFire connection was provided in the command request.");
            throw new SolidFireSraException(ErrorDefinitionInfo.MISSING_PARAMETERS);
        }

        // Username and password are read without checks here; null or empty values are rejected
        // later by validateCredentials.
        String username = connection.get().username;
        String password = connection.get().password;

        if (connection.get().addresses == null) {
            logger.error("No addresses were provided in the command request.");
            throw new SolidFireSraException(ErrorDefinitionInfo.MISSING_PARAMETERS);
        }

        Optional<Address> address = Arrays.stream(connection.get().addresses)
                .filter(a -> a.id.equals("mvipAddress"))
                .findFirst();

        if (!address.isPresent()) {
            logger.error("No MVIP address was provided in the command request.");
            throw new SolidFireSraException(ErrorDefinitionInfo.MISSING_PARAMETERS);
        }

        String mvipAddress = address.get().value;

        // The prefix is optional: a null opaques array or no "volumePrefix" entry leaves it null
        // instead of failing.
        if (connection.get().opaques != null) {
            Optional<Opaque> opaque = Arrays.stream(connection.get().opaques)
                    .filter(o -> o.id.equals("volumePrefix"))
                    .findFirst();
            if (opaque.isPresent()) {
                volumePrefix = opaque.get().value;
            }
        }

        // Validation runs only after every lookup succeeded, so a missing parameter is always
        // reported before a malformed address or credential.
        validateMvipAddress(mvipAddress);
        validateCredentials(username, password);

        return new ClusterConnection(mvipAddress, username, password, volumePrefix);
    }

    private static void validateMvipAddress(String address) throws SolidFireSraException {
        if (address == null || address.isEmpty()) {
            logger.error("MVIP address cannot be null or empty.");
            throw new SolidFireSraException(ErrorDefinitionInfo.INVALID_MVIP_ADDRESS);
        }

        String url = String.format("https://%s", address);
        UrlValidator validator = new UrlValidator();
        if (!validator.isValid(url)) {
            logger.error("MVIP address is not a valid IP address or hostname.");
            throw new SolidFireSraException(ErrorDefinitionInfo.INVALID_MVIP_ADDRESS);
        }
    }

    private static void validateCredentials(String username, String password) throws SolidFireSraException {
        // Null checks come before isEmpty so a null value reaches the error path instead of being
        // dereferenced.
        if (username == null || password == null || username.isEmpty() || password.isEmpty()) {
            logger.error("Username and password cannot be null or empty.");
            throw new SolidFireSraException(ErrorDefinitionInfo.INVALID_CREDENTIALS);
        }
    }
}
