/*
 * Click listener that leaves the decision to the activity's finishIfSending; whether the screen
 * closes depends entirely on that method.
 */
package com.belvoto.transfer.ui.activity;

import android.view.View;

    final class TransferSessionActivity$13
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity activity;

        @Override
        public final void onClick(View view)
        {
            activity.finishIfSending();
        }

        TransferSessionActivity$13(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
