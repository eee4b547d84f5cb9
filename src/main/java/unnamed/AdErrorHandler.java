/*
 * Resets the stored account session through AccountSession when an ad error reports code 40012 or
 * 40603; any other code is ignored.
 */
package unnamed;

import android.content.Context;

public final class AdErrorHandler implements ErrorCodeListener {
    public AdErrorHandler(){}

    @Override
    public final void onAdError(Context context,int i) {
        if (i == 40012 || i == 40603) {
            AccountSession.reset(context);
        }
    }
}
