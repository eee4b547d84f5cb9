/*
 * Touch listener that hides the soft keyboard when a finger goes down on the view while the chat
 * bar is visible.
 */
package com.belvoto.transfer.ui.activity;

import android.view.MotionEvent;
import android.view.View;

    final class TransferSessionActivity$2
        implements android.view.View.OnTouchListener
    {

        final TransferSessionActivity activity;

        @Override
        public final boolean onTouch(View view, MotionEvent motionevent)
        {
            // hideKeyboard runs only on a finger-down while the chat bar shows.
            if (motionevent.getAction() == MotionEvent.ACTION_DOWN && activity.chatBar.getVisibility() == View.VISIBLE)
                TransferSessionActivity.hideKeyboard(activity);
            // Returning false leaves the event unconsumed, so the view's own scrolling and click
            // handling still receive it.
            return false;
        }

        TransferSessionActivity$2(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
