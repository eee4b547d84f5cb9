package com.belvoto.transfer.ui.activity;

import android.view.View;

    /**
     * Calls pickFiles; identical in effect to TransferSessionActivity$5.
     */
    final class TransferSessionActivity$7
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity this$0;

        @Override
        public final void onClick(View view)
        {
            this$0.pickFiles();
        }

        TransferSessionActivity$7(TransferSessionActivity transfersessionactivity)
        {
            this$0 = transfersessionactivity;
        }
}
