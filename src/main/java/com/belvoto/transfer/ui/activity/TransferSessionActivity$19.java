/*
 * Handles the two buttons of networkTimeoutDialog's guide. Cancel only closes the dialog. OK
 * records a pending hotspot step, opens the system tether settings, closes the dialog and then
 * schedules a later toast.
 */
package com.belvoto.transfer.ui.activity;

import unnamed.WifiApGuideDialog;
import unnamed.WifiApHelper;

    final class TransferSessionActivity$19
        implements WifiApGuideDialog.OnGuideClickListener
    {

        final TransferSessionActivity activity;

        @Override
        public final void onCancelClicked()
        {
            // Cancel changes no activity state beyond closing the dialog.
            activity.networkTimeoutDialog.dismiss();
        }

        @Override
        public final void onOkClicked()
        {
            // markHotspotPending runs before the tether settings open, and toastApGuideLater runs only after
            // the dialog is dismissed.
            TransferSessionActivity.markHotspotPending(activity);
            WifiApHelper.openTetherSettings(activity);
            activity.networkTimeoutDialog.dismiss();
            TransferSessionActivity.toastApGuideLater(activity);
        }

        TransferSessionActivity$19(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
