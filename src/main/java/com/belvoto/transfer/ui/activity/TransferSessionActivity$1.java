package com.belvoto.transfer.ui.activity;

import android.view.ViewTreeObserver;

    /**
     * One-shot layout listener that measures bottomButtons after layout and moves them down by
     * their own height.
     */
    final class TransferSessionActivity$1 implements ViewTreeObserver.OnGlobalLayoutListener {
        final TransferSessionActivity this$0;

        TransferSessionActivity$1(TransferSessionActivity transfersessionactivity)
        {
            this$0 = transfersessionactivity;
        }

        @Override
        public final void onGlobalLayout()
        {
            // Removed first so later layout passes don't shift the buttons again; getHeight is
            // zero before layout.
            this$0.bottomButtons.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            this$0.bottomOffset = this$0.bottomButtons.getHeight();
            this$0.bottomButtons.setTranslationY(this$0.bottomOffset);
        }
    }
