/*
 * Stand-in for org.apaches.commons.codec.digest.DigestUtils (a repackaged copy of Apache Commons
 * Codec the app was built with; not served): hands on to Apache Commons Codec (served).
 */
package org.apaches.commons.codec.digest;

public class DigestUtils {

    /** MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
