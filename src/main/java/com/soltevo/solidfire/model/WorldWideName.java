package com.soltevo.solidfire.model;

/**
 * A Fibre Channel world wide port name, kept as 16 lowercase hex digits.
 */
public class WorldWideName {
    private String value;

    private WorldWideName(String value) {
        this.value = value;
    }

    /**
     * Reads 16 hex digits, with or without colons between the bytes, and returns null for anything
     * else.
     */
    public static WorldWideName TryParse(String text) {
        if (text == null) return null;
        String digits = text.matches("([0-9A-Fa-f]{2}:){7}[0-9A-Fa-f]{2}") ? text.replace(":", "") : text;
        if (!digits.matches("[0-9A-Fa-f]{16}")) return null;
        return new WorldWideName(digits.toLowerCase());
    }

    /**
     * The colon-separated form, e.g. "21:00:00:24:ff:7f:12:34".
     */
    @Override
    public String toString() {
        return value.replaceAll("(..)(?!$)", "$1:");
    }
}
