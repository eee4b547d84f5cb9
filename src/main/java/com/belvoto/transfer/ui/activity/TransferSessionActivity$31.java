/*
 * Runnable that takes mainLayout out of searching mode, reading the activity's mainLayout field
 * when run executes.
 */
package com.belvoto.transfer.ui.activity;

    final class TransferSessionActivity$31
        implements Runnable
    {

        final TransferSessionActivity activity;

        @Override
        public final void run()
        {
            activity.mainLayout.setSearching(false);
        }

        TransferSessionActivity$31(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
