/*
 * Two static slots: a DeviceSupportPolicy and an untyped config object.
 */
package unnamed;

/** The device-support check and the device config it uses. */
public final class StrategyHolder {
    public static DeviceSupportPolicy checker;
    public static Object config;
}
