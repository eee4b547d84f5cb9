/*
 * Holds an ExposedDataWrapper with an int type code and an optional message. The one-argument
 * constructor sets type 1, while the byte-marker constructor leaves type at 0 and message null.
 */
package unnamed;

import com.fantasy.manager.api.ExposedDataWrapper;

public final class DataResult {
    public ExposedDataWrapper data;
    public int type = 0;
    public String message;

    public DataResult(ExposedDataWrapper wrapper, int type, String str) {
        this.data = wrapper;
        this.type = type;
        this.message = str;
    }

    public DataResult(ExposedDataWrapper wrapper) {
        this.data = wrapper;
        this.type = 1;
    }

    public DataResult(ExposedDataWrapper wrapper, byte marker) {
        this.data = wrapper;
    }
}
