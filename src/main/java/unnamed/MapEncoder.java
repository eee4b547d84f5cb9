/*
 * Encodes request data. encodeParams turns a map into a URL-encoded query string in the given
 * charset. encodeValue Base64-encodes a string's bytes on a single line.
 */
package unnamed;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.Map;

/** Query-string and header-value encoding. */
public final class MapEncoder {
    /** k=v pairs joined by '&', each part URL-encoded; null if the charset is unknown. */
    public static String encodeParams(Map<String, String> params, String charset) {
        StringBuilder sb = new StringBuilder();
        try {
            // Pairs follow the map's iteration order, so a LinkedHashMap keeps them in insertion
            // order.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), charset)).append('=');
                // A null value is sent as empty; e.g. {a=null, b=x y} gives a=&b=x+y.
                sb.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), charset));
            }
        } catch (Exception e) {
            // An unknown charset fails on the first entry and gives null; an empty map never
            // encodes anything and gives an empty string.
            return null;
        }
        return sb.toString();
    }

    public static String encodeValue(String value) {
        // getBytes uses the platform default charset; NO_WRAP keeps the output free of line
        // breaks, which a header value cannot contain.
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }
}
