/*
 * Random UUID as 32 hex characters with the hyphens removed.
 */
package com.doodlemobile.doodle_bi.util;

import java.util.UUID;

public class UuidUtil {
    public static String generateUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
