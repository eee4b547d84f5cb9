/*
 * Click listener that opens the system wireless settings screen through startActivitySafely,
 * passing 15 as the second argument.
 */
package com.belvoto.transfer.ui.activity;

import android.view.View;

    final class TransferSessionActivity$24
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity activity;

        @Override
        public final void onClick(View view)
        {
            activity.startActivitySafely("android.settings.WIRELESS_SETTINGS", 15);
        }

        TransferSessionActivity$24(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
