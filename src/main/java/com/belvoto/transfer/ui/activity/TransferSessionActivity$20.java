/*
 * Click listener that opens the system Wi-Fi settings screen through the activity's
 * startActivitySafely, passing 14 as the second argument.
 */
package com.belvoto.transfer.ui.activity;

import android.view.View;

    final class TransferSessionActivity$20
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity activity;

        @Override
        public final void onClick(View view)
        {
            activity.startActivitySafely("android.settings.WIFI_SETTINGS", 14);
        }

        TransferSessionActivity$20(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
