/*
 * Click listener that opens the top-level system Settings screen with a plain startActivity,
 * unlike the Wi-Fi and wireless handlers, which go through startActivitySafely.
 */
package com.belvoto.transfer.ui.activity;

import android.content.Intent;
import android.view.View;

    final class TransferSessionActivity$41
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity activity;

        @Override
        public final void onClick(View view)
        {
            activity.startActivity(new Intent("android.settings.SETTINGS"));
        }

        TransferSessionActivity$41(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
