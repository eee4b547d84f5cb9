/*
 * Subclasses supply the event sink, server config, version name and client id; the channel and a
 * fresh, empty extra-params map are defaults.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Settings of the stats module and its event sink. */
public abstract class StatsModule {
    public final String statsTag;
    public final StatsEventSink sink;

    public StatsModule(String statsTag) {
        this.statsTag = statsTag;
        // createEventSink runs inside this constructor, before any subclass field is assigned, so
        // an override must not depend on such fields.
        this.sink = createEventSink();
    }

    protected abstract StatsEventSink createEventSink();

    public abstract ServerConfig getServerConfig();

    public abstract String getVersionName();

    public abstract String getClientId();

    public String getChannelId() {
        return ChannelUtils.getChannel(Globals.appContext);
    }

    public Map<String, String> getExtraParams() {
        return new HashMap<>();
    }
}
