package com.belvoto.transfer.ui.activity;

import android.view.View;

    /**
     * Passes 4 to access$3600; TransferSessionActivity$25 passes 5 to the same method.
     */
    final class TransferSessionActivity$22
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity this$0;

        @Override
        public final void onClick(View view)
        {
            TransferSessionActivity.access$3600(this$0, 4);
        }

        TransferSessionActivity$22(TransferSessionActivity transfersessionactivity)
        {
            this$0 = transfersessionactivity;
        }
}
