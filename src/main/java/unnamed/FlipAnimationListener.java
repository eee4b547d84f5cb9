/*
 * Drives the second half of a card flip that ViewUtils.flipViews starts. When the hiding animation
 * on the first view ends, it builds the returning rotation for the next view, swaps the two views'
 * visibility as that rotation starts, and reports start and end to an Animator listener. The
 * Animator callbacks receive null, since the flip runs on view Animations rather than Animators.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

final class FlipAnimationListener implements Animation.AnimationListener {
    final Animator.AnimatorListener listener;
    final View view;
    /**
     * Always 0, so the depth value passed to the new rotation is 0 whatever the view width.
     */
    final float widthFactor;
    final int duration;
    final View nextView;

    FlipAnimationListener(Animator.AnimatorListener listener, View view, View nextView) {
        super();
        this.listener = listener;
        this.view = view;
        widthFactor = 0;
        duration = 500;
        this.nextView = nextView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (listener != null) {
            listener.onAnimationStart(null);
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Divides as integers before widening to float, so a width of 101 gives 50, not 50.5.
        float centerX = view.getWidth() / 2;
        float centerY = view.getHeight() / 2;

        // Runs from -90 to 0 with deceleration, the mirror of the first half's 0 to 90 with
        // acceleration, over the same 500 ms.
        Animation flipAnim = new FlipAnimation(-90.0f, 0.0f, centerX, centerY, widthFactor * view.getWidth(), false);
        flipAnim.setDuration(duration);
        flipAnim.setInterpolator(new DecelerateInterpolator());
        flipAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
                // Swapping at the start keeps the next view hidden until it begins to turn in, and
                // takes the first view out of layout.
                nextView.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        });

        // Attached with setAnimation rather than started with startAnimation.
        nextView.setAnimation(flipAnim);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
