/*
 * A header map built in insertion order. build hands over the builder's own map, so later add
 * calls also change headers already built. Adding a key again keeps its first position but takes
 * the new value.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Request headers. */
public final class HttpHeaders {
    public final Map<String, String> values;

    HttpHeaders(Map<String, String> values) {
        this.values = values;
    }

    public static final class HeadersBuilder {
        final Map<String, String> values = new LinkedHashMap<>();

        public HeadersBuilder add(String key, String value) {
            values.put(key, value);
            return this;
        }

        public HttpHeaders build() {
            return new HttpHeaders(values);
        }
    }
}
