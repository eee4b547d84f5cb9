/*
 * Mutable record for one list row: a type code with optional count, index, path, title,
 * recommendation and ad object.
 */
package unnamed;

public final class  ScanItem {
    public int type;
    public int count;
    public int index;

    public String path;
    public String title;

    public RecommendedAdBean action;
    public AdObject detail;

    public ScanItem(int type) {
        this.type = type;
    }
}
