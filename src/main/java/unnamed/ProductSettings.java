/*
 * Pairs a package name with a Reporter created along with it; getReporter always returns that same
 * object, though its hook list is static and shared by every Reporter.
 */
package unnamed;

/** Product settings given to the remote-config SDK. */
public final class ProductSettings {
    public final String packageName;
    private final Reporter reporter = new Reporter();

    public ProductSettings(String packageName) {
        this.packageName = packageName;
    }

    public Reporter getReporter() {
        return reporter;
    }
}
