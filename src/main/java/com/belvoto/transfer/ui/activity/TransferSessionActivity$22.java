/*
 * Click listener with no logic of its own. Each click delegates to
 * TransferSessionActivity.scheduleMessageFor with the activity and a fixed argument, so any change
 * to the scheduling belongs in that method.
 */
package com.belvoto.transfer.ui.activity;

import android.view.View;

    /**
     * Passes 4 to scheduleMessageFor; TransferSessionActivity$25 passes 5 to the same method.
     */
    final class TransferSessionActivity$22
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity activity;

        @Override
        public final void onClick(View view)
        {
            TransferSessionActivity.scheduleMessageFor(activity, 4);
        }

        TransferSessionActivity$22(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
