package com.belvoto.transfer.ui.activity;

import android.view.Gravity;

import unnamed.DeviceUtils;

    /**
     * Shows chatTipPopup beside chatButtonLayout, then posts message 12 after three seconds.
     */
    final class TransferSessionActivity$43
        implements Runnable
    {

        final TransferSessionActivity this$0;
        final int location[];
        final int offset;

        @Override
        public final void run()
        {
            // A peer that left meanwhile took the tip away (cleanupDialogs).
            if (this$0.chatTipPopup == null)
                return;
            // x is 5dp left of the button's left edge; y is location[1]
            // minus offset, e.g. 400 - 60 = 340.
            this$0.chatTipPopup.showAtLocation(this$0.chatButtonLayout, Gravity.NO_GRAVITY, this$0.chatButtonLayout.getLeft() - DeviceUtils.dpToPx(this$0.appContext, 5F), location[1] - offset);
            TransferSessionActivity.markChatTipShown(this$0);
            this$0.handler.sendEmptyMessageDelayed(12, 3000L);
        }

        TransferSessionActivity$43(TransferSessionActivity transfersessionactivity, int ai[], int i)
        {
            this$0 = transfersessionactivity;
            location = ai;
            offset = i;
        }
}
