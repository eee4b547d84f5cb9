/*
 * Dialog click handler for a guide prompt. It marks itself activated and logs a usage event when
 * the positive button is pressed. Separately, it can store the current time under the guide stamp
 * key.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.belvoto.transfer.TheApplication;

public final class GuideDialogListener implements DialogInterface.OnClickListener {
   public Context context = TheApplication.appContext;
   public PreferenceStore prefs;
   public PermissionDialog dialog;
   public boolean shown;
   public boolean activated;

   public final void saveGuideStamp() {
      // The value stored is wall-clock milliseconds.
      PrefsUtil.putLong(context, "guide_last_guide_stamp_l", System.currentTimeMillis());
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      // -1 is the positive button
      if(which == -1) {
         this.activated = true;
         UsageReporter.logEvent("usage_activate_btn", "usage_popup_gdc", null, null);
      }

   }
}
