/*
 * A mutable holder: code starts at 0 and data at null until a caller fills them.
 */
package unnamed;

import org.json.JSONObject;

/** A server answer: its result code and data. */
public final class JsonResponse {
    public int code;
    public JSONObject data;
}
