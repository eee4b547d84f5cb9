/*
 * Plays two view transitions through static Animation objects that are loaded from resources on
 * first use and then reused. animateSwap slides one view out and hides it when that animation
 * ends. The end callback then starts the in animation on the second view, which becomes visible as
 * that animation begins. swapImageWithScale shrinks an ImageView, swaps its drawable when the
 * shrink ends, and grows it back. Because the Animation objects are shared, each call replaces the
 * listener left by the previous call; animateSwap also replaces the duration and start offset.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belvoto.transfer.TheApplication;
import com.wonderdev.loxo.R;

public final class AnimationHelper {
    private static Animation pushUpDownOut;
    static Animation pushDownUpIn;
    private static Animation scaleOut;
    static Animation scaleIn;

    public static void animateSwap(final View outView, final View inView, final int duration, int animDelay, final int inStartOffset) {
        // Loaded only once, so the settings made below are applied to the same instance on every
        // call.
        if (pushUpDownOut == null) {
            pushUpDownOut = AnimationUtils.loadAnimation(TheApplication.appContext, R.anim.push_up_down_out);
        }
        // The same duration is used for both halves. With duration 300, animDelay 50 and
        // inStartOffset 100, the out animation runs from 50 to 350 ms and the in animation from
        // about 450 to 750 ms after the call.
        pushUpDownOut.setDuration(duration);
        pushUpDownOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                // GONE rather than INVISIBLE, so outView stops taking layout space before inView
                // appears.
                outView.setVisibility(View.GONE);
                final View view = inView;
                final int inDuration = duration;
                final int startOffset = inStartOffset;
                if (AnimationHelper.pushDownUpIn == null) {
                    AnimationHelper.pushDownUpIn = AnimationUtils.loadAnimation(TheApplication.appContext, R.anim.push_down_up_in);
                }
                AnimationHelper.pushDownUpIn.setDuration(inDuration);
                AnimationHelper.pushDownUpIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {
                        // inView is shown only when its animation starts. While its start offset
                        // is running, it keeps whatever visibility it had before.
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }
                });
                // The offset counts from the moment the out animation ended, not from the original
                // call.
                AnimationHelper.pushDownUpIn.setStartOffset((long) startOffset);
                view.startAnimation(AnimationHelper.pushDownUpIn);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        // animDelay holds back only the out half; the in half waits for this animation's end
        // callback.
        pushUpDownOut.setStartOffset((long) animDelay);
        outView.startAnimation(pushUpDownOut);
    }

    /**
     * Neither duration is set here, so both animations run with the timing defined in their
     * resources.
     */
    public static void swapImageWithScale(final ImageView imageView, final int resId) {
        if (scaleIn == null) {
            scaleIn = AnimationUtils.loadAnimation(TheApplication.appContext, R.anim.scale_in);
        }
        if (scaleOut == null) {
            scaleOut = AnimationUtils.loadAnimation(TheApplication.appContext, R.anim.scale_out);
        }
        scaleOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                // The drawable changes only after scaleOut finishes, so the new image first
                // appears while scaleIn is running.
                imageView.setImageResource(resId);
                imageView.startAnimation(AnimationHelper.scaleIn);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        // The listener must be attached before this start call, because the end callback drives
        // the second half of the swap.
        imageView.startAnimation(scaleOut);
    }
}
