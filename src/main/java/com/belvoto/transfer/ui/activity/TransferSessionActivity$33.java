package com.belvoto.transfer.ui.activity;

import unnamed.ChatReceived;

    /**
     * Deferred handling of a captured ChatReceived.
     */
    final class TransferSessionActivity$33
        implements Runnable
    {

        final TransferSessionActivity activity;
        final ChatReceived request;

        @Override
        public final void run()
        {
            // The activity may start finishing between posting and running; then the request is
            // dropped without calling showReceivedChat.
            if (activity.isFinishing())
                return;
            TransferSessionActivity.showReceivedChat(activity, request);
        }

        TransferSessionActivity$33(TransferSessionActivity activity, ChatReceived chatReceived)
        {
            this.activity = activity;
            request = chatReceived;
        }
}
