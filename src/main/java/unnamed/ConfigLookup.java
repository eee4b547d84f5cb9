/*
 * A single method that maps a setting key to a long value.
 */
package unnamed;

/** Where a questionnaire reads its numeric settings. */
public interface ConfigLookup {
    long getLong(String key);
}
