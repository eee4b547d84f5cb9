package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Phân tích chuỗi dạng k0:v0,k1:v1,....,kn:vn thành Map.
 * <br/>
 * Giá trị không phải số nguyên được lưu là -1; phần tử sai định dạng bị bỏ qua.
 */
public final class KeyValueParser {

    /**
     * Returns null for null or empty input, otherwise a map that may be empty. Example:
     * "a:1,b:x,c" gives {a=1, b=-1}.
     */
    public static Map parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Map result = new HashMap<>();
        try {
            // split by ','
            String[] array1 = data.split(",");
            for (String s : array1) {
                // split by ':'
                String[] array2 = s.split(":");
                // Items without exactly one ':' are dropped, including "a:". A later duplicate key
                // overwrites the earlier value.
                if (array2.length == 2) {
                    int v;
                    try {
                        v = Integer.parseInt(array2[1]);
                    } catch (Exception e) {
                        v = -1;
                    }
                    result.put(array2[0], v);
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        return result;
    }
}
