/*
 * Serializable record for a peer, or for this device via fromContext; connection is transient, so
 * a deserialized copy has no link and send on it does nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

/** A device of the transfer: who it is, how it is found, and its link and session state. */
public final class DeviceEvent implements Serializable {
    public String name, id, uuid, ssid, clientId, timeLabel, lastMessage;
    public int avatar, version;
    public long lastConnectTime;
    public boolean isNew;
    /** Radar/connect state (0 idle, 1 connecting, 2 found on the network, 3 connected) and link state. */
    public int state, linkState, connectState, status, apkRequestState;
    public boolean accepted, requesting, connected, sender, online, foreground, notifyLeave, expired;
    /** The live, accepted link to this device, or null. */
    public transient ClientThread connection;

    public DeviceEvent(String name, int avatar) {
        this.name = name;
        this.avatar = avatar;
    }

    public static DeviceEvent fromContext(Context context) {
        DeviceEvent self = new DeviceEvent(SettingsUtils.getNickname(context), SettingsUtils.getAvatar(context));
        self.id = DeviceUtils.getDeviceId(context);
        self.version = 1;
        return self;
    }

    public static boolean same(DeviceEvent a, DeviceEvent b) {
        // Matches by reference or by id; TextUtils.equals treats two null ids as equal, so two
        // id-less devices count as the same.
        return a == b || a != null && b != null && TextUtils.equals(a.id, b.id);
    }

    public void send(Object packet) {
        // Copying the field to a local keeps the null check and the call on the same link if
        // another thread clears it.
        ClientThread link = connection;
        if (link != null) {
            link.send(packet);
        }
    }
}
