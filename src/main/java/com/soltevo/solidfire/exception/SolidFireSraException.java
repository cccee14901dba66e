/*
 * Exception that carries a failure up to the response, built either from an ErrorDefinitionInfo,
 * whose description becomes the message, or from plain text with no definition. getId and getHint
 * read the definition when there is one.
 */
package com.soltevo.solidfire.exception;

import com.soltevo.solidfire.util.ErrorDefinitionInfo;

/**
 * A failure reported to the recovery manager. It carries a defined error, or free text, which has
 * id -1.
 */
public class SolidFireSraException extends Exception {
    private final ErrorDefinitionInfo definition;

    /**
     * definition must not be null, because its description is read before the field is set, so a
     * null throws NullPointerException.
     */
    public SolidFireSraException(ErrorDefinitionInfo definition) {
        super(definition.getDescription());
        this.definition = definition;
    }

    public SolidFireSraException(ErrorDefinitionInfo definition, Throwable cause) {
        super(definition.getDescription(), cause);
        this.definition = definition;
    }

    public SolidFireSraException(String message) {
        super(message);
        this.definition = null;
    }

    public SolidFireSraException(String message, Throwable cause) {
        super(message, cause);
        this.definition = null;
    }

    public int getId() {
        // -1 lies outside the defined ids, which start at 1000.
        return definition != null ? definition.getId() : -1;
    }

    public String getHint() {
        // Null for plain-text exceptions, so callers must allow for a missing hint.
        return definition != null ? definition.getFixHint() : null;
    }
}
