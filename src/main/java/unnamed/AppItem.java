package unnamed;

/** An installed app listed for selection; path is its APK. */
public class AppItem extends FileItem2 {
    public String packageName;
    public String label;
    public long size;

    public void setSize(long size) {
        this.size = size;
    }
}
