/*
 * Two kinds share this class. An entry uses icon, title, highlight and id, and a group uses resId
 * and children. Fields of the other kind stay 0, false or null.
 */
package unnamed;

/** A drawer row (icon, title, action id) or a group of rows under an optional title (resId). */
public final class SidebarItem {
    public int iconResId;
    public int titleRes;
    public boolean highlight;
    public int id;
    public int resId;
    public SidebarItem[] children;

    public SidebarItem(int iconResId, int titleRes, boolean highlight, int id) {
        this.iconResId = iconResId;
        this.titleRes = titleRes;
        this.highlight = highlight;
        this.id = id;
    }

    public SidebarItem(int resId, SidebarItem[] children) {
        this.resId = resId;
        this.children = children;
    }
}
