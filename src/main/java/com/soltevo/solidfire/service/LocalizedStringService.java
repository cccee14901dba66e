package com.soltevo.solidfire.service;

import java.util.ResourceBundle;

/**
 * Looks up the adapter's display strings in the "strings" resource bundle.
 */
public class LocalizedStringService {
    public static final LocalizedStringService DEFAULT = new LocalizedStringService(ResourceBundle.getBundle("strings"));

    private ResourceBundle bundle;

    public LocalizedStringService(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    public String getLocalizedString(String key) {
        return bundle.getString(key);
    }
}
