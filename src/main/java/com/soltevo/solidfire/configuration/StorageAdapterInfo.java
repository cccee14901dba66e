/*
 * Declares the storage adapter's identity and capability flags as static constants, including the
 * supported device identification scheme and transport protocols. The dispatcher reads the vendor
 * and name for its log header.
 */
package com.soltevo.solidfire.configuration;

import com.soltevo.solidfire.service.LocalizedStringService;

public class StorageAdapterInfo {
    /**
     * Name and vendor are looked up once, when the class initializes, through the default
     * localized string service, and do not change afterwards for the life of the process.
     */
    public static final String ADAPTER_NAME = LocalizedStringService.DEFAULT.getLocalizedString("ADAPTER_NAME");
    public static final String ADAPTER_VENDOR = LocalizedStringService.DEFAULT.getLocalizedString("ADAPTER_VENDOR");
    public static final String ADAPTER_HELP_URL = "https://www.storage-vendor.example";

    public static final boolean SUPPORTS_MULTI_ARRAY_DISCOVERY = false;
    public static final boolean SUPPORTS_CONSISTENCY_GROUPS = false;
    public static final boolean SUPPORTS_DYNAMIC_ACCESS_RESTRICTION = true;
    public static final String SUPPORTED_DEVICE_IDENTIFICATION = "initiator+number+target";
    public static final String[] SUPPORTED_PROTOCOLS = { "FC", "iSCSI" };

    public static final boolean SUPPORTS_VM_IMAGE_CONSISTENCY = false;
    public static final boolean SUPPORTS_ONE_LUN_PER_ISCSI_TARGET = true;
}
