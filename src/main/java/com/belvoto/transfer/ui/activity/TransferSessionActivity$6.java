package com.belvoto.transfer.ui.activity;

import android.view.View;

import unnamed.DeviceEvent;

    /**
     * Shows sender info for the captured device with no status check, unlike
     * TransferSessionActivity$8.
     */
    final class TransferSessionActivity$6
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity this$0;
        final DeviceEvent device;

        @Override
        public final void onClick(View view)
        {
            this$0.showSenderInfo(device);
        }

        TransferSessionActivity$6(TransferSessionActivity transfersessionactivity, DeviceEvent deviceevent)
        {
            this$0 = transfersessionactivity;
            device = deviceevent;
        }
}
