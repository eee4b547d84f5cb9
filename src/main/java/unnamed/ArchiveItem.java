/*
 * One group row of the explorer's grouped lists; the grouped adapter sets selected once every
 * child of the group is checked.
 */
package unnamed;

import java.util.List;

/** A named group (folder, artist, category) with its items, or an app by package name. */
public class ArchiveItem {
    public String name;
    public String extension;
    public String packageName;
    public List items;
    public boolean selected;

    public ArchiveItem(String name) {
        this.name = name;
    }
}
