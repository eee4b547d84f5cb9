package com.belvoto.transfer.ui.activity;

import unnamed.ChatReceived;

    /**
     * Deferred handling of a captured ChatReceived.
     */
    final class TransferSessionActivity$33
        implements Runnable
    {

        final TransferSessionActivity this$0;
        final ChatReceived request;

        @Override
        public final void run()
        {
            // The activity may start finishing between posting and running; then the request is
            // dropped without calling showReceivedChat.
            if (this$0.isFinishing())
                return;
            TransferSessionActivity.showReceivedChat(this$0, request);
        }

        TransferSessionActivity$33(TransferSessionActivity transfersessionactivity, ChatReceived chatReceived)
        {
            this$0 = transfersessionactivity;
            request = chatReceived;
        }
}
