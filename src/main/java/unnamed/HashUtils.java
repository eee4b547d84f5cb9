/*
 * Hashes the text's UTF-8 bytes with the named algorithm and returns lowercase hex; an unknown
 * algorithm name throws.
 */
package unnamed;

import java.security.MessageDigest;

/** Hex digest of a text's UTF-8 bytes. */
public final class HashUtils {
    public static String hash(String algorithm, String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"))) {
            // Masking with 0xff turns a negative byte such as -1 into 255, printed as "ff"; every
            // byte gives exactly two digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
