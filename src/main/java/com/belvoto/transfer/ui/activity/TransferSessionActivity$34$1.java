package com.belvoto.transfer.ui.activity;

import android.content.Context;

import unnamed.BaseTask;
import unnamed.DeviceChecks;
import unnamed.DeviceEvent;
import unnamed.TransferManager;
import unnamed.TransferMessage;

    /**
     * Outcome of the consent request: on grant, messages the resolved device and connects other;
     * on denial, rejects device.
     */
    final class TransferSessionActivity$34$1 extends BaseTask
    {

        final TransferSessionActivity$34 this$1;

        @Override
        protected final void onGranted()
        {
            TransferManager transferManager = this$1.this$0.transferManager;
            DeviceEvent device = this$1.device;
            Context appContext = this$1.this$0.appContext;
            DeviceEvent resolved = transferManager.findRelay(device);
            // With no connection, nothing is sent, yet the connect to other below still runs.
            if (resolved.connection != null)
                resolved.send(new TransferMessage(1, DeviceEvent.fromContext(appContext), device));
            // other is connected only when DeviceChecks.isValid accepts it.
            if (DeviceChecks.isValid(this$1.other))
                this$1.this$0.transferManager.connect(this$1.other);
        }

        @Override
        protected final void onDenied()
        {
            this$1.this$0.transferManager.reject(this$1.device, this$1.this$0.appContext);
        }

        TransferSessionActivity$34$1(TransferSessionActivity$34 listener)
        {
            this$1 = listener;
        }
}
