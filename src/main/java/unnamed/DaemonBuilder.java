/*
 * Fluent collector: each add call appends to its public list in call order, keeps duplicates and
 * returns the same builder for chaining.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The services and daemons to keep alive. */
public final class DaemonBuilder {
    public final List<String> services = new ArrayList<>();
    public final List<Object> daemons = new ArrayList<>();

    public DaemonBuilder addService(String className) {
        services.add(className);
        return this;
    }

    public DaemonBuilder addDaemon(Object daemon) {
        daemons.add(daemon);
        return this;
    }
}
