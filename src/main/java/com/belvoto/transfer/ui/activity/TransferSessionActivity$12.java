/*
 * Dismiss listener that, when its own dialog goes away, also hands the activity's confirmDialog to
 * DialogManager2.dismiss.
 */
package com.belvoto.transfer.ui.activity;

import android.content.DialogInterface;

import unnamed.DialogManager2;

    final class TransferSessionActivity$12
        implements android.content.DialogInterface.OnDismissListener
    {

        final TransferSessionActivity activity;

        @Override
        public final void onDismiss(DialogInterface dialoginterface)
        {
            // confirmDialog is read when dismissal happens, not at construction, so it acts on
            // whatever the field holds then.
            DialogManager2.dismiss(activity.confirmDialog);
        }

        TransferSessionActivity$12(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
