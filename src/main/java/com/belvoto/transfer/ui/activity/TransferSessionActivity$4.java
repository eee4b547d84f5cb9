/*
 * Click listener that sends a request to one device through the transfer manager while a loading
 * dialog is shown. The dialog is created lazily, once, and cached in the activity's requestDialog,
 * so repeated clicks reuse it.
 */
package com.belvoto.transfer.ui.activity;

import android.view.View;

import cn.tranpus.R;

import unnamed.DeviceEvent;
import unnamed.LoadingDialogFragment;

    final class TransferSessionActivity$4
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity activity;
        final DeviceEvent device;

        @Override
        public final void onClick(View view)
        {
            // The dialog is built only when the field is null; later clicks, even from listeners
            // bound to other devices, reuse the cached dialog and its settings.
            if (activity.requestDialog == null)
            {
                LoadingDialogFragment dialog = LoadingDialogFragment.newInstance();
                dialog.messageResId = R.string.request_friend_app;
                // Because the dialog is not cancelable, back presses go through backListener to
                // the activity.
                dialog.setNotCancelable();
                dialog.backListener = new TransferSessionActivity$4$1(this);
                activity.requestDialog = dialog;
            }
            // Shown on a click unless already added, before the request goes out, so the user
            // sees progress at once.
            if (!activity.requestDialog.isAdded())
            {
                activity.requestDialog.show(activity.getFragmentManager(), null);
                // executePendingTransactions commits the show at once, so isAdded is already true
                // if a second click arrives quickly and the dialog is not shown twice.
                activity.getFragmentManager().executePendingTransactions();
            }
            activity.transferManager.request(device, activity.appContext);
        }

        TransferSessionActivity$4(TransferSessionActivity activity, DeviceEvent deviceevent)
        {
            this.activity = activity;
            device = deviceevent;
        }
}
