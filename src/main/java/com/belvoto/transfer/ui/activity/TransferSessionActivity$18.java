/*
 * Task continuation that shows the open_wifi_ap_guide_hit string as a toast on the activity and
 * returns null.
 */
package com.belvoto.transfer.ui.activity;

import bolts.Task;

import com.wonderdev.loxo.R;

import unnamed.Continuation;
import unnamed.ViewUtils;

    final class TransferSessionActivity$18
        implements Continuation
    {

        final TransferSessionActivity activity;

        @Override
        public final Object then(Task task)
            throws Exception
        {
            // The task argument is never read, so the toast does not depend on how that task
            // ended.
            ViewUtils.toastResource(activity, R.string.open_wifi_ap_guide_hit);
            return null;
        }

        TransferSessionActivity$18(TransferSessionActivity activity)
        {
            this.activity = activity;
        }
}
