/*
 * Abstract source of keyed long, string and int settings, each with a caller-supplied default,
 * plus the app key, device id, client id and version name.
 */
package unnamed;

/** What the config SDK asks of the app. */
public abstract class BaseSettings {
    public abstract long getLong(String keyName, long defValue);

    public abstract String getString(String keyName, String defValue);

    public abstract int getInt(String keyName, int defValue);

    public abstract String getAppKey();

    public abstract String getDeviceId();

    public abstract String getClientId();

    public abstract String getVersionName();
}
