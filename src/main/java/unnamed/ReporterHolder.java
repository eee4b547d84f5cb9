/*
 * Static slot for a Reporter; it stays null until some code assigns it.
 */
package unnamed;

/** Holds the app-wide reporter. */
public final class ReporterHolder {
    public static Reporter reporter;
}
