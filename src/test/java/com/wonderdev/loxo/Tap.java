/*
 * Spaces a test's taps the way a user would: pace keeps any two taps at least 510 ms apart, on
 * paces, clicks and runs the main looper, and allow confirms the latest dialog.
 */
package com.wonderdev.loxo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A user's taps: spaced past the app's 500 ms click throttle (ClickThrottle), and the consent answer. */
public final class Tap {
    private static long last;

    private Tap() {
    }

    public static void pace() throws InterruptedException {
        // If the last tap was at 1000 and now is 1200, this sleeps 310 ms; the first call never
        // sleeps because last starts at 0.
        Thread.sleep(Math.max(0, last + 510 - System.currentTimeMillis()));
        last = System.currentTimeMillis();
    }

    public static void on(View view) throws InterruptedException {
        pace();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers "Allow" on the consent dialog in front. */
    public static void allow() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
