/*
 * Click listener for one device whose action depends on that device's status at click time.
 */
package com.belvoto.transfer.ui.activity;

import android.view.View;

import unnamed.DeviceEvent;

    final class TransferSessionActivity$8
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity activity;
        final DeviceEvent device;

        @Override
        public final void onClick(View view)
        {
            // Status 1 shows sender info; any other value, such as 0, sends a new request through
            // the transfer manager instead.
            if (device.status == 1)
                activity.showSenderInfo(device);
            else
                activity.transferManager.request(device, activity.appContext);
        }

        TransferSessionActivity$8(TransferSessionActivity activity, DeviceEvent deviceevent)
        {
            this.activity = activity;
            device = deviceevent;
        }
}
