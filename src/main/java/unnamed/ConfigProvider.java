/*
 * Implements BaseSettings by reading stored values from SettingsStore. It takes the app key,
 * client id and device id from ClientInfo and ChannelUtils, using AppInfo2.instance.
 */
package unnamed;

public class ConfigProvider extends BaseSettings {
    @Override
    public final long getLong(String keyName, long defValue) {
        return SettingsStore.getLong(keyName, defValue);
    }

    @Override
    public final String getString(String keyName, String defValue) {
        return SettingsStore.getString(keyName, defValue);
    }

    @Override
    public final int getInt(String keyName, int defValue) {
        // Ints are read back from long storage, so the cast keeps only the low 32 bits of any
        // value outside the int range.
        return (int) SettingsStore.getLong(keyName, defValue);
    }

    @Override
    public final String getAppKey() {
        return ClientInfo.getAppKey(AppInfo2.instance, null);
    }

    @Override
    public final String getDeviceId() {
        return ChannelUtils.getDeviceId(AppInfo2.instance);
    }

    @Override
    public final String getClientId() {
        return ClientInfo.getClientId(AppInfo2.instance, "");
    }

    @Override
    public final String getVersionName() {
        // A fixed string that does not follow any installed package data.
        return "1.0.1.1014";
    }
}
