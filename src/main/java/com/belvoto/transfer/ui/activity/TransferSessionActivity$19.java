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
            // access$1800 runs before the tether settings open, and access$6100 runs only after
            // the dialog is dismissed.
            TransferSessionActivity.access$1800(this$0);
            WifiApHelper.openTetherSettings(this$0);
            this$0.networkTimeoutDialog.dismiss();
            TransferSessionActivity.access$6100(this$0);
        }

        TransferSessionActivity$19(TransferSessionActivity transfersessionactivity)
        {
            this$0 = transfersessionactivity;
        }
}
