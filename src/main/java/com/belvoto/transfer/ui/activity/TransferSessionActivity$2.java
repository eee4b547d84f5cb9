package com.belvoto.transfer.ui.activity;

import android.view.MotionEvent;
import android.view.View;

    /**
     * Returns false, so the touch still reaches the view's normal handling.
     */
    final class TransferSessionActivity$2
        implements android.view.View.OnTouchListener
    {

        final TransferSessionActivity this$0;

        @Override
        public final boolean onTouch(View view, MotionEvent motionevent)
        {
            // hideKeyboard runs only on a finger-down while the chat bar shows.
            if (motionevent.getAction() == MotionEvent.ACTION_DOWN && this$0.chatBar.getVisibility() == View.VISIBLE)
                TransferSessionActivity.hideKeyboard(this$0);
            return false;
        }

        TransferSessionActivity$2(TransferSessionActivity transfersessionactivity)
        {
            this$0 = transfersessionactivity;
        }
}
