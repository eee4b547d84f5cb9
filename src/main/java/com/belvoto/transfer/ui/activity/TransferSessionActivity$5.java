/*
 * Click listener that starts file picking through the activity's pickFiles;
 * TransferSessionActivity$7 makes the identical call, so both buttons share one path.
 */
package com.belvoto.transfer.ui.activity;

import android.view.View;

    final class TransferSessionActivity$5
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity activity;

        @Override
        public final void onClick(View view)
        {
            activity.pickFiles();
        }

        TransferSessionActivity$5(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
