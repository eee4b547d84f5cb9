/*
 * Measures the bottom button bar once, after its first layout, and slides it down by its own
 * height; for example, a 120px bar gets translationY 120.
 */
package com.belvoto.transfer.ui.activity;

import android.view.ViewTreeObserver;

    final class TransferSessionActivity$1 implements ViewTreeObserver.OnGlobalLayoutListener {
        final TransferSessionActivity activity;

        TransferSessionActivity$1(TransferSessionActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public final void onGlobalLayout()
        {
            // Unregistering first stops later layout passes from measuring and translating the bar
            // again.
            activity.bottomButtons.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            activity.bottomOffset = activity.bottomButtons.getHeight();
            activity.bottomButtons.setTranslationY(activity.bottomOffset);
        }
    }
