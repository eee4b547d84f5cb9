/*
 * Parses a network name back into a DeviceEvent, using the name itself as both ssid and id because
 * no device id is carried in it.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Finds a host by its network name, which WifiApHelper.getSsidLabel builds from ssid_format. */
public final class DeviceLookup {
    /** ssid_format is "TS%2$s-%1$s": the avatar index, then the nickname. */
    private static final Pattern SSID = Pattern.compile("TS(\\d)-(.+)");

    public static DeviceEvent findByName(String ssid) {
        Matcher m = ssid == null ? null : SSID.matcher(ssid);
        if (m == null || !m.matches()) {
            return null;
        }
        // For "TS4-Office" the avatar is 4 and the name "Office"; one digit only, so "TS12-x"
        // gives null.
        DeviceEvent device = new DeviceEvent(m.group(2), Integer.parseInt(m.group(1)));
        device.ssid = ssid;
        device.id = ssid;
        device.version = 1;
        return device;
    }
}
