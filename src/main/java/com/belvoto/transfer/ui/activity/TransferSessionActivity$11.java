package com.belvoto.transfer.ui.activity;

import android.view.View;

    /**
     * Click handler that closes the activity at once, with no confirmation step.
     */
    final class TransferSessionActivity$11
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity this$0;

        @Override
        public final void onClick(View view)
        {
            this$0.finish();
        }

        TransferSessionActivity$11(TransferSessionActivity transfersessionactivity)
        {
            this$0 = transfersessionactivity;
        }
}
