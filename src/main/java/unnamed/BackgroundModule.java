/*
 * init only raises the public started flag; nothing here resets it.
 */
package unnamed;

/** The background module: started once per process. */
public final class BackgroundModule {
    public static boolean started;

    public static void init() {
        started = true;
    }
}
