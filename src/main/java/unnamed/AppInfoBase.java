/*
 * Abstract source of the product, channel, client, country, version and debug facts that the
 * user-experience module reports.
 */
package unnamed;

import java.util.List;

/** Facts about this app that the user-experience module reports with its data. */
public abstract class AppInfoBase {
    public abstract String getProductId();

    public abstract String getChannelName();

    public abstract String getClientId();

    public abstract List<String> getCountries();

    public abstract int getVersionCode();

    public abstract String getVersionName();

    public abstract boolean isDebug();
}
