/*
 * Click listener holding two devices. Each click asks ConsentManager for the feature named by the
 * key string, and the TransferSessionActivity$34$1 task acts on the answer.
 */
package com.belvoto.transfer.ui.activity;

import android.view.View;

import unnamed.ConsentManager;
import unnamed.DeviceEvent;

    final class TransferSessionActivity$34
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity activity;
        final DeviceEvent device;
        /**
         * The first device is messaged on grant or rejected on denial; other is connected on grant
         * only if it passes DeviceChecks.isValid.
         */
        final DeviceEvent other;

        @Override
        public final void onClick(View view)
        {
            ConsentManager.requestFeature(activity, null, "feature_extreme_speed_trans_im_app_info", new TransferSessionActivity$34$1(this));
        }

        TransferSessionActivity$34(TransferSessionActivity activity, DeviceEvent deviceevent, DeviceEvent deviceevent1)
        {
            this.activity = activity;
            device = deviceevent;
            other = deviceevent1;
        }
}
