/*
 * Forwards ad lifecycle events to another process as numeric function calls through
 * CrossProcessCaller, using the context given at construction. Each callback sends one fixed code.
 * A load can also send a second code, chosen by the loaded ad's type.
 */
package unnamed;

import android.content.Context;

public final class AdNotifyListenerImpl implements AdNotifyManager.AdNotifyListener {
    final Context appContext;

    public AdNotifyListenerImpl(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final void onAdStart() {
        CrossProcessCaller.sendFunctionCall(this.appContext, 6001);
    }

    @Override
    public final void onAdHidden() {
        CrossProcessCaller.sendFunctionCall(this.appContext, 6002);
    }

    @Override
    public final void onAdFailed() {
        CrossProcessCaller.sendFunctionCall(this.appContext, 6003);
    }

    @Override
    public final void onAdRefresh() {
        CrossProcessCaller.sendFunctionCall(this.appContext, 6004);
    }

    @Override
    public final void onAdLoaded(AdObject adObject) {
        // Code 6005 is sent first on every load. A non-null ad of Facebook, AdMob or AppLovin
        // native type then adds 6007, 6008 or 6009. Any other type, or a null ad, sends nothing
        // more.
        CrossProcessCaller.sendFunctionCall(this.appContext, 6005);
        if (adObject != null) {
            switch (adObject.getAdType()) {
                case FACEBOOK_NATIVE:
                    CrossProcessCaller.sendFunctionCall(this.appContext, 6007);
                    break;
                case ADMOB_NATIVE:
                    CrossProcessCaller.sendFunctionCall(this.appContext, 6008);
                    break;
                case APP_LOVIN_NATIVE:
                    CrossProcessCaller.sendFunctionCall(this.appContext, 6009);
                    break;
            }
        }
    }

    @Override
    public final void onAdShown() {
        CrossProcessCaller.sendFunctionCall(this.appContext, 6006);
    }
}
