package com.belvoto.transfer.ui.activity;

import bolts.Task;

import com.wonderdev.loxo.R;

import unnamed.Continuation;
import unnamed.ViewUtils;

    /**
     * Shows the open_wifi_ap_guide_hit toast and returns null; the task's result and error are
     * never checked.
     */
    final class TransferSessionActivity$18
        implements Continuation
    {

        final TransferSessionActivity this$0;

        @Override
        public final Object then(Task task)
            throws Exception
        {
            ViewUtils.toastResource(this$0, R.string.open_wifi_ap_guide_hit);
            return null;
        }

        TransferSessionActivity$18(TransferSessionActivity transfersessionactivity)
        {
            this$0 = transfersessionactivity;
        }
}
