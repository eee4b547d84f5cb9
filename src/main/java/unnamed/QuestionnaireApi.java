/*
 * upload ignores its arguments and returns false; Request only carries the referrer, channel and
 * product id passed to it.
 */
package unnamed;

import android.content.Context;

/** Questionnaire uploads; this build has no questionnaire server, so an upload never succeeds. */
public final class QuestionnaireApi {
    public static boolean upload(Context context, Request request) {
        return false;
    }

    public static final class Request {
        public String referrer;
        public String channel;
        public int productId;
    }
}
