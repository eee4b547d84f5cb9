/*
 * Creates random ids on first request and stores them in the client_info preferences, so they stay
 * the same for the installation. It also reads the app_key meta-data and a SHA-1 fingerprint of
 * the signing certificate from the package manager. Each getter returns the caller's default when
 * it cannot answer.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.UUID;

/** Ids of this installation (made once and kept) and facts of the installed package. */
public final class ClientInfo {
    public static String getClientId(Context context, String def) {
        return id(context, "client_id", def);
    }

    public static String getInstallId(Context context) {
        return id(context, "install_id", "");
    }

    /**
     * synchronized so that two first calls cannot each make and store a different id for the same
     * key.
     */
    private static synchronized String id(Context context, String key, String def) {
        // Without a context nothing is read or stored, and the default is returned.
        if (context == null) {
            return def;
        }
        SharedPreferences prefs = context.getSharedPreferences("client_info", 0);
        String id = prefs.getString(key, null);
        if (id == null) {
            // A UUID with the dashes removed: 32 lowercase hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    public static String getAppKey(Context context, String def) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data or a key that is not a string gives the default.
            String key = info.metaData == null ? null : info.metaData.getString("app_key");
            return key == null ? def : key;
        } catch (Exception e) {
            return def;
        }
    }

    public static String getSignature(Context context, String def) {
        try {
            Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed, and any failure, such as an empty array, gives
            // the default.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signs[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so the result is 40 characters long.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return def;
        }
    }
}
