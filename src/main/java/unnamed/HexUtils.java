/*
 * Parses a hex string into bytes, two characters per byte, and returns null for null input.
 */
package unnamed;

public final class HexUtils {

    public static byte[] hexToBytes(String s) {
        if (s == null) {
            return null;
        }
        final int len = s.length();
        if (len == 0) {
            return new byte[]{};
        } else {
            // An odd length drops the last character, so "abc" yields the single byte 0xab. Any
            // pair that fails to parse makes the whole call return null.
            byte[] ret = new byte[s.length() / 2];
            try {
                for (int i = 0; i < ret.length; i++) {
                    ret[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
                }
                return ret;
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

}
