// Stand-in for the Wasp push SDK's manager: no push account, so app id and version are empty.
package com.wasp.sdk.push;

public final class PushMessageManager {
    private static final PushMessageManager INSTANCE = new PushMessageManager();
    private final Config config = new Config();

    public static PushMessageManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static final class Config {
        public String getAppId() {
            return "";
        }

        public String getAppVersion() {
            return "";
        }
    }
}
