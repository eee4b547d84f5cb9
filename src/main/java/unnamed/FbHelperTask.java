/*
 * Continuation that sets up StarkFbHelper's package watching. It acts only when config key
 * "c.fb.hp.e" is 1 and a protected-package string is configured. It then loads the comma-separated
 * packages into the helper's list, runs the helper's package check and registers its receiver for
 * package add and remove broadcasts.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import bolts.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.saturn.stark.fbhelper.StarkFbHelper;

public final class FbHelperTask implements Continuation {
    final Context appContext;

    public FbHelperTask(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final Object then(Task task) throws Exception {
        System.currentTimeMillis();
        StarkFbHelper mInstance = StarkFbHelper.getInstance(this.appContext);
        boolean enabled = false;
        // The switch defaults to 0, so the feature stays off unless the config supplies exactly 1.
        if (FbHelperConfig.getInstance(mInstance.context).getInt("c.fb.hp.e", 0) == 1) {
            enabled = true;
        }
        if (enabled && !TextUtils.isEmpty(FbHelperConfig.getInstance(mInstance.context).getProtectedPackages())) {
            mInstance.packageList = new ArrayList<>(5);
            mInstance.packageReceiver = new StarkFbHelper.FbHelperPackageReceiver(mInstance);
            String protectPkg = FbHelperConfig.getInstance(mInstance.context).getProtectedPackages();
            String[] protectPkgArray;
            List<String> protectPkgList;

            // Example: "a,b" becomes the list [a, b]. A string of only commas splits into an empty
            // array, which leaves the newly created list empty.
            protectPkgArray = protectPkg.split(",");
            if (protectPkgArray != null && protectPkgArray.length > 0 && (protectPkgList = Arrays.asList(protectPkgArray)) != null && !protectPkgList.isEmpty()) {
                mInstance.packageList.clear();
                mInstance.packageList.addAll(protectPkgList);
            }
            // The current install state is checked before the receiver is registered. Later
            // changes arrive as broadcasts, and those carry package: URIs, so the filter needs the
            // "package" data scheme to match them.
            mInstance.checkPackages();
            if (mInstance.packageReceiver != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
                intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                intentFilter.addDataScheme("package");
                try {
                    // A registration failure is swallowed, leaving the helper without live package
                    // updates.
                    mInstance.context.registerReceiver(mInstance.packageReceiver, intentFilter);
                } catch (Exception ex) {
                }
            }
        }
        return null;
    }
}
