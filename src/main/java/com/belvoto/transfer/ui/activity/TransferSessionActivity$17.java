/*
 * Callable whose only work is resetting the shared TransferManager obtained from getInstance.
 */
package com.belvoto.transfer.ui.activity;

import java.util.concurrent.Callable;

import unnamed.TransferManager;

    final class TransferSessionActivity$17
        implements Callable
    {

        final TransferSessionActivity activity;

        @Override
        public final Object call()
            throws Exception
        {
            TransferManager.getInstance().reset();
            // It returns null because callers get no value from it, only the completion of the
            // reset.
            return null;
        }

        TransferSessionActivity$17(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
