package com.belvoto.transfer.ui.activity;

import android.view.Gravity;

import unnamed.DeviceUtils;

    /**
     * Shows chatTipPopup beside chatButtonLayout, then posts message 12 after three seconds.
     */
    final class TransferSessionActivity$43
        implements Runnable
    {

        final TransferSessionActivity activity;
        final int location[];
        final int offset;

        @Override
        public final void run()
        {
            // A peer that left meanwhile took the tip away (cleanupDialogs).
            if (activity.chatTipPopup == null)
                return;
            // x is 5dp left of the button's left edge; y is location[1]
            // minus offset, e.g. 400 - 60 = 340.
            activity.chatTipPopup.showAtLocation(activity.chatButtonLayout, Gravity.NO_GRAVITY, activity.chatButtonLayout.getLeft() - DeviceUtils.dpToPx(activity.appContext, 5F), location[1] - offset);
            TransferSessionActivity.markChatTipShown(activity);
            activity.handler.sendEmptyMessageDelayed(12, 3000L);
        }

        TransferSessionActivity$43(TransferSessionActivity activity, int ai[], int i)
        {
            this.activity = activity;
            location = ai;
            offset = i;
        }
}
