/*
 * Click listener that calls finish on the owning activity directly, with no confirmation or
 * transfer-state check in this handler.
 */
package com.belvoto.transfer.ui.activity;

import android.view.View;

    final class TransferSessionActivity$11
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity activity;

        @Override
        public final void onClick(View view)
        {
            activity.finish();
        }

        TransferSessionActivity$11(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
