/*
 * A Runnable that captures everything the upload needs, so the upload can run later on whichever
 * thread calls run.
 */
package unnamed;

import android.content.Context;

/** Uploads the questionnaire request and hands the result to the callback. */
public final class QuestionnaireUploadAction implements Runnable {
    final QuestionnaireConfig config;
    final Context context;
    final QuestionnaireCallback callback;
    final QuestionnaireApi.Request request;

    public QuestionnaireUploadAction(QuestionnaireConfig config, Context context, QuestionnaireCallback callback,
            QuestionnaireApi.Request request) {
        this.config = config;
        this.context = context;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        // Because QuestionnaireApi.upload always returns false, this always records false under
        // questionnaire_uploaded.
        callback.onResult(QuestionnaireApi.upload(context, request));
    }
}
