package com.belvoto.transfer.ui.activity;

import android.content.DialogInterface;

import unnamed.DialogUtils;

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
            DialogUtils.release(this$0.confirmDialog);
        }

        TransferSessionActivity$12(TransferSessionActivity transfersessionactivity)
        {
            this$0 = transfersessionactivity;
        }
}
