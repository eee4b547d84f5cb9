/*
 * Result callback for the consent request made by TransferSessionActivity$34. On grant, it sends a
 * TransferMessage carrying this device's own info to the target and may connect the second device.
 * On denial, it rejects the target device.
 */
package com.belvoto.transfer.ui.activity;

import android.content.Context;

import unnamed.BaseTask;
import unnamed.DeviceChecks;
import unnamed.DeviceEvent;
import unnamed.TransferManager;
import unnamed.TransferMessage;

    final class TransferSessionActivity$34$1 extends BaseTask
    {

        final TransferSessionActivity$34 listener;

        @Override
        protected final void onGranted()
        {
            TransferManager transferManager = listener.activity.transferManager;
            DeviceEvent device = listener.device;
            Context appContext = listener.activity.appContext;
            // findRelay maps the device to the DeviceEvent the message is sent through, and the
            // send happens only when that result's connection is non-null.
            DeviceEvent resolved = transferManager.findRelay(device);
            if (resolved.connection != null)
                resolved.send(new TransferMessage(1, DeviceEvent.fromContext(appContext), device));
            // The second device is connected only if DeviceChecks.isValid accepts it, whether or
            // not the message above was sent.
            if (DeviceChecks.isValid(listener.other))
                listener.activity.transferManager.connect(listener.other);
        }

        @Override
        protected final void onDenied()
        {
            // On denial, the outcome matches an explicit reject click.
            listener.activity.transferManager.reject(listener.device, listener.activity.appContext);
        }

        TransferSessionActivity$34$1(TransferSessionActivity$34 listener)
        {
            this.listener = listener;
        }
}
