/*
 * Click listener that makes the same pickFiles call as TransferSessionActivity$5, so changes to
 * file picking belong in that activity method.
 */
package com.belvoto.transfer.ui.activity;

import android.view.View;

    final class TransferSessionActivity$7
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity activity;

        @Override
        public final void onClick(View view)
        {
            activity.pickFiles();
        }

        TransferSessionActivity$7(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
