/*
 * Click listener bound to one device that always shows that device's sender info through the
 * activity. Unlike TransferSessionActivity$8, it does not check the device's status first.
 */
package com.belvoto.transfer.ui.activity;

import android.view.View;

import unnamed.DeviceEvent;

    final class TransferSessionActivity$6
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity activity;
        final DeviceEvent device;

        @Override
        public final void onClick(View view)
        {
            activity.showSenderInfo(device);
        }

        TransferSessionActivity$6(TransferSessionActivity activity, DeviceEvent deviceevent)
        {
            this.activity = activity;
            device = deviceevent;
        }
}
