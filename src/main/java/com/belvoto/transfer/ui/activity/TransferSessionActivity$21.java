package com.belvoto.transfer.ui.activity;

import android.view.ViewTreeObserver;

    /**
     * Registered on finishButtonLayout but records normalButtons' width as chatButtonWidth.
     */
    final class TransferSessionActivity$21
        implements ViewTreeObserver.OnGlobalLayoutListener
    {

        final TransferSessionActivity this$0;

        @Override
        public final void onGlobalLayout()
        {
            // Removed at once, so chatButtonWidth is taken only from the first layout pass.
            this$0.finishButtonLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            this$0.chatButtonWidth = this$0.normalButtons.getWidth();
        }

        TransferSessionActivity$21(TransferSessionActivity transfersessionactivity)
        {
            this$0 = transfersessionactivity;
        }
}
