package com.belvoto.transfer.ui.activity;

import android.view.View;

    /**
     * Passes 5 to scheduleMessageFor; TransferSessionActivity$22 passes 4 to the same method.
     */
    final class TransferSessionActivity$25
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity this$0;

        @Override
        public final void onClick(View view)
        {
            TransferSessionActivity.scheduleMessageFor(this$0, 5);
        }

        TransferSessionActivity$25(TransferSessionActivity transfersessionactivity)
        {
            this$0 = transfersessionactivity;
        }
}
