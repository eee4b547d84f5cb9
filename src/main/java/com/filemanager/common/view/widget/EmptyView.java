/*
 * A vertical, centred stack of a no-content text and a card container that starts hidden. The
 * text's visibility follows the empty type, and the container's visibility follows the
 * bottom-recommend flag. Callers add the card to the public recommendContainer and can attach
 * RecommendLayoutListener to the card. After layout, that listener shows or hides the container by
 * the flag's value at that moment.
 */
package com.filemanager.common.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wonderdev.loxo.R;

/** What a list shows while it has no items: a "no content" text and an optional card below it. */
public final class EmptyView extends LinearLayout {
    private final TextView text;
    public final FrameLayout recommendContainer;
    private boolean bottomRecommend;

    public EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.no_content);
        addView(text, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        recommendContainer = new FrameLayout(context);
        recommendContainer.setVisibility(GONE);
        addView(recommendContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setText(int resId) {
        text.setText(resId);
    }

    /** Type 0 shows nothing (still loading); other types show the no-content text. */
    public void setEmptyType(int type) {
        // INVISIBLE rather than GONE keeps the text's space, so the container below it does not
        // move up while loading.
        text.setVisibility(type == 0 ? INVISIBLE : VISIBLE);
    }

    /** Lets the card in recommendContainer show under the text. */
    public void setEnableBottomRecommend(boolean enable) {
        bottomRecommend = enable;
        // Enabling while the container has no children keeps it hidden; the layout listener later
        // decides by the flag alone.
        recommendContainer.setVisibility(enable && recommendContainer.getChildCount() > 0 ? VISIBLE : GONE);
    }

    /** Once the card is laid out, shows it only if the bottom recommendation is enabled. */
    public final class RecommendLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View card;

        public RecommendLayoutListener(View card) {
            this.card = card;
        }

        @Override
        public void onGlobalLayout() {
            // Removed first so the listener acts once per registration.
            card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            recommendContainer.setVisibility(bottomRecommend ? VISIBLE : GONE);
        }
    }
}
