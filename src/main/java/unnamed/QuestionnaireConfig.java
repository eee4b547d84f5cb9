/*
 * Carries the questionnaire target fields and reads the upload delay from a ConfigLookup.
 * DelayTask is a one-shot TimerTask that cancels its own Timer before it runs the action.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/** Who a questionnaire is for, and when its upload runs. */
public final class QuestionnaireConfig {
    public int productId;
    public int iconRes;
    public ConfigLookup lookup;
    public String referrer;
    public String channel;

    /** Minutes before the upload: the "q.u.d.m" setting, 1 by default. */
    public long getDelayMinutes() {
        // When a lookup is set, whatever getLong returns for "q.u.d.m" is used as is, with no
        // fallback applied here.
        return lookup == null ? 1L : lookup.getLong("q.u.d.m");
    }

    public static final class Builder {
        public final QuestionnaireConfig config = new QuestionnaireConfig();
    }

    /** Runs the action once the delay is over and ends its timer. */
    public final class DelayTask extends TimerTask {
        final long delayMinutes;
        final Timer timer;
        final Runnable action;

        public DelayTask(long delayMinutes, Timer timer, Runnable action, byte unused) {
            this.delayMinutes = delayMinutes;
            this.timer = timer;
            this.action = action;
        }

        @Override
        public void run() {
            // Cancelling first stops this timer from firing anything again, so the action runs
            // once for each timer.
            timer.cancel();
            action.run();
        }
    }
}
