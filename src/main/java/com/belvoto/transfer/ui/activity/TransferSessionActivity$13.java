package com.belvoto.transfer.ui.activity;

import android.view.View;

    /**
     * Click handler with no checks of its own; any condition on closing lives in finishIfSending.
     */
    final class TransferSessionActivity$13
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity this$0;

        @Override
        public final void onClick(View view)
        {
            this$0.finishIfSending();
        }

        TransferSessionActivity$13(TransferSessionActivity transfersessionactivity)
        {
            this$0 = transfersessionactivity;
        }
}
