/*
 * Mutable bucket filled by RubbishScanner.walk, which adds each matched item and adds its size to
 * totalSize.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The junk of one RubbishTypes type, with the sum of its items' sizes. */
public final class RubbishGroup {
    public final int type;
    public List<RubbishItem> items = new ArrayList<>();
    public long totalSize;

    public RubbishGroup(int type) {
        this.type = type;
    }
}
