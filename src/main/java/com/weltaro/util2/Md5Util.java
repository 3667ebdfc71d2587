/*
 * Hashes text with MD5 and returns the digest as hex.
 */
package com.weltaro.util2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * UTF-8字节的MD5，32位小写十六进制。
     */
    public static String stringMd5(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking after the shift handles negative bytes. For 0xAB, stored as -85, the
                // shift gives -6 and the mask gives 10, so "a"; the low nibble 11 gives "b".
                // Leading zeros are kept, so the output is always 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so callers need no checked-exception handling.
            throw new IllegalStateException(e);
        }
    }
}
