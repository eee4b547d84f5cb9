/*
 * When the dialog this listener is attached to is dismissed, it passes the activity's
 * confirmDialog to DialogManager2.dismiss as well.
 */
package com.belvoto.transfer.ui.activity;

import android.content.DialogInterface;

import unnamed.DialogManager2;

    final class TransferSessionActivity$14
        implements android.content.DialogInterface.OnDismissListener
    {

        final TransferSessionActivity activity;

        @Override
        public final void onDismiss(DialogInterface dialoginterface)
        {
            // The field is read at dismiss time, so a confirmDialog replaced after construction is
            // the one affected.
            DialogManager2.dismiss(activity.confirmDialog);
        }

        TransferSessionActivity$14(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
