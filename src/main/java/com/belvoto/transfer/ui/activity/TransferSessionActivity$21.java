/*
 * One-shot layout listener that, after the first layout pass, records normalButtons' width into
 * chatButtonWidth.
 */
package com.belvoto.transfer.ui.activity;

import android.view.ViewTreeObserver;

    final class TransferSessionActivity$21
        implements ViewTreeObserver.OnGlobalLayoutListener
    {

        final TransferSessionActivity activity;

        @Override
        public final void onGlobalLayout()
        {
            // It unregisters from finishButtonLayout's observer before measuring, so
            // chatButtonWidth keeps the first width read here.
            activity.finishButtonLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            activity.chatButtonWidth = activity.normalButtons.getWidth();
        }

        TransferSessionActivity$21(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
