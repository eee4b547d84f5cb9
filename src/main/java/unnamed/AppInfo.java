/*
 * Plain mutable record of one app's selection flag, name, size, package, path and icon.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class AppInfo {
    public boolean selected;
    public String appName;
    public long size;
    public String packageName;
    public String path;
    public Drawable icon;
}
