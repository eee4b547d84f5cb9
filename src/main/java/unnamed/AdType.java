/*
 * Each constant pairs a short key used in strategy strings with a fully qualified adapter class
 * name. That class name is the form AdapterRegistry.get loads by reflection.
 */
package unnamed;

/** Ad networks: the key a strategy string names them by, and their adapter class. */
public enum AdType {
    FACEBOOK_NATIVE("an", "org.saturn.stark.facebook.FacebookNative"),
    ADMOB_NATIVE("ab", "org.saturn.stark.admob.AdmobNative"),
    APP_LOVIN_NATIVE("al", "org.saturn.stark.applovin.AppLovinNative"),
    MOBPOWER_NATIVE("mp", "org.saturn.stark.mobpower.MobPowerNative"),
    INMOBI_BANNER("ib", "org.saturn.stark.inmobi.InmobiBanner"),
    INMOBI_NATIVE("in", "org.saturn.stark.inmobi.InmobiNative");

    public final String sourceKey;
    public final String className;

    AdType(String sourceKey, String className) {
        this.sourceKey = sourceKey;
        this.className = className;
    }
}
