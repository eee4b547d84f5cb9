/*
 * Click listener with no logic of its own. Each click forwards the activity and a fixed argument
 * to the static scheduleMessageFor, so behaviour changes go in that shared method.
 */
package com.belvoto.transfer.ui.activity;

import android.view.View;

    /**
     * Passes 5 to scheduleMessageFor; TransferSessionActivity$22 passes 4 to the same method.
     */
    final class TransferSessionActivity$25
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity activity;

        @Override
        public final void onClick(View view)
        {
            TransferSessionActivity.scheduleMessageFor(activity, 5);
        }

        TransferSessionActivity$25(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
