/*
 * Cancel listener that rejects the bound device through the transfer manager when its dialog is
 * cancelled, for example with the back key.
 */
package com.belvoto.transfer.ui.activity;

import android.content.DialogInterface;

import unnamed.DeviceEvent;

    final class TransferSessionActivity$36
        implements android.content.DialogInterface.OnCancelListener
    {

        final TransferSessionActivity activity;
        final DeviceEvent device;

        @Override
        public final void onCancel(DialogInterface dialoginterface)
        {
            // A plain dismiss does not call onCancel, so only cancellation leads to this reject.
            activity.transferManager.reject(device, activity.appContext);
        }

        TransferSessionActivity$36(TransferSessionActivity activity, DeviceEvent deviceevent)
        {
            this.activity = activity;
            device = deviceevent;
        }
}
