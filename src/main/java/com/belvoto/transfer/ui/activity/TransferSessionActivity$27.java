package com.belvoto.transfer.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.wonderdev.loxo.R;

    /**
     * Completes the panel switch only if panelState is still 1 when the animation ends.
     */
    final class TransferSessionActivity$27 extends AnimatorListenerAdapter
    {

        final TransferSessionActivity activity;

        @Override
        public final void onAnimationEnd(Animator animator)
        {
            // Checked at the end rather than the start, so a state change mid-animation keeps the
            // chat layout.
            if (activity.panelState == 1)
            {
                activity.sendButton.setText(R.string.send);
                activity.chatButtonLayout.setVisibility(View.GONE);
            }
        }

        TransferSessionActivity$27(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
    }
