package com.belvoto.transfer.ui.activity;

import android.content.DialogInterface;

import unnamed.DeviceEvent;

    /**
     * Cancelling the dialog, for example by back press or outside touch, counts as rejecting
     * device, like the explicit reject button.
     */
    final class TransferSessionActivity$36
        implements android.content.DialogInterface.OnCancelListener
    {

        final TransferSessionActivity this$0;
        final DeviceEvent device;

        @Override
        public final void onCancel(DialogInterface dialoginterface)
        {
            this$0.transferManager.reject(device, this$0.appContext);
        }

        TransferSessionActivity$36(TransferSessionActivity transfersessionactivity, DeviceEvent deviceevent)
        {
            this$0 = transfersessionactivity;
            device = deviceevent;
        }
}
