/*
 * Stores the upload outcome under the default shared-preferences key questionnaire_uploaded.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/** Records whether the questionnaire upload went through. */
public final class QuestionnaireCallback {
    final QuestionnaireConfig config;
    final Context context;

    public QuestionnaireCallback(QuestionnaireConfig config, Context context) {
        this.config = config;
        this.context = context;
    }

    public void onResult(boolean uploaded) {
        // apply updates the in-memory preferences at once and writes to disk later, off the
        // calling thread.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("questionnaire_uploaded", uploaded).apply();
    }
}
