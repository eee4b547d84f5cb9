/*
 * LabelItem carrying the package name and the APK size in bytes, filled by the app list loader.
 */
package unnamed;

/** An installed app listed for selection; path is its APK. */
public class AppItem extends LabelItem {
    public String packageName;
    public long size;

    public void setSize(long size) {
        this.size = size;
    }
}
