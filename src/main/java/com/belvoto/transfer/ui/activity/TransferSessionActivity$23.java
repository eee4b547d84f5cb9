/*
 * Dismiss listener that closes the activity's confirmDialog through DialogManager2 whenever its
 * own dialog is dismissed.
 */
package com.belvoto.transfer.ui.activity;

import android.content.DialogInterface;

import unnamed.DialogManager2;

    final class TransferSessionActivity$23
        implements android.content.DialogInterface.OnDismissListener
    {

        final TransferSessionActivity activity;

        @Override
        public final void onDismiss(DialogInterface dialoginterface)
        {
            // confirmDialog is read at dismissal time, not when the listener is built.
            DialogManager2.dismiss(activity.confirmDialog);
        }

        TransferSessionActivity$23(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
