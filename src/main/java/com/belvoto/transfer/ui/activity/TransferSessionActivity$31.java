package com.belvoto.transfer.ui.activity;

    /**
     * Sets mainLayout inactive and does nothing else.
     */
    final class TransferSessionActivity$31
        implements Runnable
    {

        final TransferSessionActivity this$0;

        @Override
        public final void run()
        {
            this$0.mainLayout.setSearching(false);
        }

        TransferSessionActivity$31(TransferSessionActivity transfersessionactivity)
        {
            this$0 = transfersessionactivity;
        }
}
