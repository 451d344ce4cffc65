package com.fendenix.mu.runtimepermissions;

/**
 * Enum of permissions status:
 * permission was granted
 * permission was denied
 * permission not found (should be never happened, only if manifest isn't updated)
 */
enum Permissions {
    /**
     * Each checked permission maps to exactly one of these three states.
     */
    GRANTED, DENIED, NOT_FOUND
}
