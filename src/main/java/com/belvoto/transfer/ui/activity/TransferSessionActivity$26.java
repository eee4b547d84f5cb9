/*
 * Dismiss listener that ties confirmDialog to its own dialog: dismissing this dialog also
 * dismisses confirmDialog through DialogManager2.
 */
package com.belvoto.transfer.ui.activity;

import android.content.DialogInterface;

import unnamed.DialogManager2;

    final class TransferSessionActivity$26
        implements android.content.DialogInterface.OnDismissListener
    {

        final TransferSessionActivity activity;

        @Override
        public final void onDismiss(DialogInterface dialoginterface)
        {
            // The current field value is used, so the dialog affected is whichever one
            // confirmDialog holds at that moment.
            DialogManager2.dismiss(activity.confirmDialog);
        }

        TransferSessionActivity$26(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
