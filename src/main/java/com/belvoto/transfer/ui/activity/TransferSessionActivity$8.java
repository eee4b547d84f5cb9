package com.belvoto.transfer.ui.activity;

import android.view.View;

import unnamed.DeviceEvent;

    final class TransferSessionActivity$8
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity this$0;
        final DeviceEvent device;

        @Override
        public final void onClick(View view)
        {
            // Only status 1 shows sender info; any other value, unknown ones included, sends a new
            // request instead.
            if (device.status == 1)
                this$0.showSenderInfo(device);
            else
                this$0.transferManager.request(device, this$0.appContext);
        }

        TransferSessionActivity$8(TransferSessionActivity transfersessionactivity, DeviceEvent deviceevent)
        {
            this$0 = transfersessionactivity;
            device = deviceevent;
        }
}
