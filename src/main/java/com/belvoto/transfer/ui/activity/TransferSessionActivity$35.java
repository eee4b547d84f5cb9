/*
 * Click listener bound to one device: a click tells the transfer manager to reject that device,
 * passing the application context.
 */
package com.belvoto.transfer.ui.activity;

import android.view.View;

import unnamed.DeviceEvent;

    final class TransferSessionActivity$35
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity activity;
        final DeviceEvent device;

        @Override
        public final void onClick(View view)
        {
            // TransferSessionActivity$36 makes this same call when a dialog is cancelled instead.
            activity.transferManager.reject(device, activity.appContext);
        }

        TransferSessionActivity$35(TransferSessionActivity activity, DeviceEvent deviceevent)
        {
            this.activity = activity;
            device = deviceevent;
        }
}
