package com.belvoto.transfer.ui.activity;

import android.view.View;

    /**
     * Calls pickFiles; TransferSessionActivity$7 performs the same action.
     */
    final class TransferSessionActivity$5
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity this$0;

        @Override
        public final void onClick(View view)
        {
            this$0.pickFiles();
        }

        TransferSessionActivity$5(TransferSessionActivity transfersessionactivity)
        {
            this$0 = transfersessionactivity;
        }
}
