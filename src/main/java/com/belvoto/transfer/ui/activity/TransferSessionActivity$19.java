package com.belvoto.transfer.ui.activity;

import unnamed.WifiApGuideDialog;
import unnamed.WifiApHelper;

    /**
     * Button handlers for the Wi-Fi AP guide dialog; both buttons dismiss networkTimeoutDialog.
     */
    final class TransferSessionActivity$19
        implements WifiApGuideDialog.OnGuideClickListener
    {

        final TransferSessionActivity this$0;

        @Override
        public final void onCancelClicked()
        {
            this$0.networkTimeoutDialog.dismiss();
        }

        @Override
        public final void onOkClicked()
        {
            // markHotspotPending runs before the tether settings open, and toastApGuideLater runs only after
            // the dialog is dismissed.
            TransferSessionActivity.markHotspotPending(this$0);
            WifiApHelper.openTetherSettings(this$0);
            this$0.networkTimeoutDialog.dismiss();
            TransferSessionActivity.toastApGuideLater(this$0);
        }

        TransferSessionActivity$19(TransferSessionActivity transfersessionactivity)
        {
            this$0 = transfersessionactivity;
        }
}
