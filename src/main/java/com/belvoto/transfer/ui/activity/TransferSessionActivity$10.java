/*
 * Watches the chat input and swaps the send button's icon only when the text crosses between blank
 * and non-blank. It tracks the current state in hasText, so keystrokes that stay within one state
 * do nothing.
 */
package com.belvoto.transfer.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

    final class TransferSessionActivity$10
        implements TextWatcher
    {

        final TransferSessionActivity activity;
        private boolean hasText;

        @Override
        public final void afterTextChanged(Editable editable)
        {
            boolean flag;
            // Trimming makes whitespace-only input count as blank; for example, "  " gives flag
            // false.
            if (editable.toString().trim().length() > 0)
                flag = true;
            else
                flag = false;
            // hasText starts false, so the first non-blank text calls showSendTextIcon and a return to
            // blank calls showSendFileIcon.
            if (flag != hasText)
            {
                // Toggled before the icon call, so hasText always matches the icon last requested.
                hasText = !hasText;
                if (hasText)
                    TransferSessionActivity.showSendTextIcon(activity);
                else
                    TransferSessionActivity.showSendFileIcon(activity);
            }
        }

        /**
         * Only the final text matters, so this callback and onTextChanged are left empty.
         */
        @Override
        public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
        {
        }

        @Override
        public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
        {
        }

        TransferSessionActivity$10(TransferSessionActivity activity)
        {
            this.activity = activity;
            hasText = false;
        }
}
