/*
 * decode returns null for any input, so every caller has to handle a null result.
 */
package unnamed;

/**
 * Stands in for the app's decoding of its hidden strings (hex-stored package names), which is not
 * rebuilt: hidden strings stay hidden, so it gives no text and the caller skips the entry.
 */
public final class StringDecoder {
    public static String decode(byte[] bytes) {
        return null;
    }
}
