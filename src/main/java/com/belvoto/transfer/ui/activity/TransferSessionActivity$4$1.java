/*
 * Back-key hook for the request loading dialog. Because TransferSessionActivity$4 makes that
 * dialog not cancelable, this hook forwards back presses to the activity's onBackPressed.
 */
package com.belvoto.transfer.ui.activity;

import unnamed.LoadingDialogFragment;

    final class TransferSessionActivity$4$1
        implements LoadingDialogFragment.BackListener
    {

        final TransferSessionActivity$4 listener;

        @Override
        public final void onBack()
        {
            listener.activity.onBackPressed();
        }

        TransferSessionActivity$4$1(TransferSessionActivity$4 listener)
        {
            this.listener = listener;
        }
}
