package com.belvoto.transfer.ui.activity;

import android.view.View;

import unnamed.DeviceEvent;

    /**
     * Rejects the device captured at construction; TransferSessionActivity$36 makes the same call
     * when a dialog is cancelled.
     */
    final class TransferSessionActivity$35
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity this$0;
        final DeviceEvent device;

        @Override
        public final void onClick(View view)
        {
            this$0.transferManager.reject(device, this$0.appContext);
        }

        TransferSessionActivity$35(TransferSessionActivity transfersessionactivity, DeviceEvent deviceevent)
        {
            this$0 = transfersessionactivity;
            device = deviceevent;
        }
}
