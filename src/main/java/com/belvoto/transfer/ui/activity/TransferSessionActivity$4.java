package com.belvoto.transfer.ui.activity;

import android.view.View;

import cn.tranpus.R;

import unnamed.DeviceEvent;
import unnamed.LoadingDialogFragment;

    /**
     * Shows the request_friend_app loading dialog, then sends a request to device.
     */
    final class TransferSessionActivity$4
        implements android.view.View.OnClickListener
    {

        final TransferSessionActivity this$0;
        final DeviceEvent device;

        @Override
        public final void onClick(View view)
        {
            // Built once and kept in requestDialog; later clicks reuse the same fragment and its
            // back listener.
            if (this$0.requestDialog == null)
            {
                TransferSessionActivity transfersessionactivity = this$0;
                LoadingDialogFragment loadingdialogfragment = LoadingDialogFragment.newInstance();
                loadingdialogfragment.messageResId = R.string.request_friend_app;
                LoadingDialogFragment loadingdialogfragment1 = loadingdialogfragment.setNotCancelable();
                loadingdialogfragment1.backListener = new TransferSessionActivity$4$1(this);
                transfersessionactivity.requestDialog = loadingdialogfragment1;
            }
            // Shown on a click unless already added, before the request goes out, so the user
            // sees progress at once.
            if (!this$0.requestDialog.isAdded())
            {
                this$0.requestDialog.show(this$0.getFragmentManager(), null);
                this$0.getFragmentManager().executePendingTransactions();
            }
            this$0.transferManager.request(device, this$0.appContext);
        }

        TransferSessionActivity$4(TransferSessionActivity transfersessionactivity, DeviceEvent deviceevent)
        {
            this$0 = transfersessionactivity;
            device = deviceevent;
        }
}
