package com.belvoto.transfer.ui.activity;

import android.content.DialogInterface;

import unnamed.DialogManager2;

    /**
     * Releases confirmDialog through DialogUtils whenever the dialog is dismissed, by any route.
     */
    final class TransferSessionActivity$12
        implements android.content.DialogInterface.OnDismissListener
    {

        final TransferSessionActivity this$0;

        @Override
        public final void onDismiss(DialogInterface dialoginterface)
        {
            DialogManager2.dismiss(this$0.confirmDialog);
        }

        TransferSessionActivity$12(TransferSessionActivity transfersessionactivity)
        {
            this$0 = transfersessionactivity;
        }
}
