package com.belvoto.transfer.ui.activity;

import android.content.Intent;
import android.view.View;

    /**
     * Opens the top-level system settings with a plain startActivity, unlike the handlers using
     * startActivitySafely.
     */
    final class TransferSessionActivity$41
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity this$0;

        @Override
        public final void onClick(View view)
        {
            this$0.startActivity(new Intent("android.settings.SETTINGS"));
        }

        TransferSessionActivity$41(TransferSessionActivity transfersessionactivity)
        {
            this$0 = transfersessionactivity;
        }
}
