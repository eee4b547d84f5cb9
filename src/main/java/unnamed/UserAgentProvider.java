/*
 * Reads the http.agent system property, or an empty string when it is unset.
 */
package unnamed;

/** The HTTP user agent of this runtime. */
public final class UserAgentProvider {
    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }
}
