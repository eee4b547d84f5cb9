/*
 * Supplies account settings: the app id from string resources, account types 3 then 2, and extras
 * holding a device id stored in preferences.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvoto.transfer.TheApplication;
import com.wonderdev.loxo.R;

public final class ShumengIdProvider implements AccountConfigProvider {
    final Context appContext;

    public ShumengIdProvider(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final String getAppId() {
        return appContext.getResources().getString(R.string.account_app_id);
    }

    @Override
    public final int[] getAccountTypes() {
        return new int[]{3, 2};
    }

    @Override
    public final Bundle getExtras() {
        // The id is read from the preferences file named after the package plus "_dna", in private
        // mode; for package "p" that file is "p_dna". When the id is missing or empty, null is
        // returned instead of an empty Bundle, so callers must handle null.
        String dnaId = TheApplication.appContext.getSharedPreferences(TheApplication.appContext.getPackageName() + "_dna", 0).getString("device_id", "");
        if (!TextUtils.isEmpty(dnaId)) {
            Bundle extras = new Bundle();
            extras.putString("shumeng_id", dnaId);
            return extras;
        }
        return null;
    }
}
