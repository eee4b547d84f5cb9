/*
 * volatile, so a value set at start is seen by every thread.
 */
package unnamed;

/** Process-wide feature switches set at start. */
public final class CommonDef {
    public static volatile boolean ENABLE_INDIA_FEATURE;
}
