/*
 * Decides, for each uncaught error passed to handle, whether ProcessGuard should let it continue
 * or skip it. Only an error raised off the main looper, whose message contains the quoted phrase
 * and whose thread's top frame names com.google.android.gms, is logged through
 * ProcessGuard.logError and skipped. The class is registered through CloudConfig.errorHandlers
 * before ProcessGuard.init.
 */
package com.belvoto.transfer;

import android.os.Looper;

import unnamed.ExceptionHandler;
import unnamed.ExceptionInfo;
import unnamed.ProcessGuard;

final class ExceptionFilter extends ExceptionHandler {
    final TheApplication owner;

    ExceptionFilter(TheApplication owner) {
        this.owner = owner;
    }

    // Swallows the "Results have already been set" crash thrown off the main thread by Play services
    @Override
    public Decision handle(Thread thread, Throwable error) {
        // Looper.myLooper() refers to the thread running handle, so any error handled on the main
        // thread always continues.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return Decision.CONTINUE;
        }
        String message = error.getMessage();
        if (message == null || !message.contains("Results have already been set")) {
            return Decision.CONTINUE;
        }

        // This reads the current stack of the thread argument, not the throwable's own trace. An
        // empty stack falls through to CONTINUE.
        StackTraceElement[] st = thread.getStackTrace();
        if (st.length > 0 && st[0].toString().contains("com.google.android.gms")) {
            ProcessGuard.logError(error);
            return Decision.SKIP;
        }
        return Decision.CONTINUE;
    }

    @Override
    public void onError(ExceptionInfo info, Throwable error) {
    }
}
