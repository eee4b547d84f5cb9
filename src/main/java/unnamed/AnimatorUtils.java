/*
 * Null-tolerant cancel, so callers can stop an animator field without checking it first.
 */
package unnamed;

import android.animation.Animator;

/** Stops an animation that may not exist. */
public final class AnimatorUtils {
    public static void cancel(Animator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }
}
