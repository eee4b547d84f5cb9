/*
 * Configures a StatsModule. Its event sink sends each event to the EventLogger for the event's
 * tag. It supplies a fixed server configuration, a fixed version string and the current client id,
 * and leaves the channel id and extra parameters to the parent.
 */
package unnamed;

import android.os.Bundle;

import com.belvoto.transfer.TheApplication;

import java.util.Map;

public final class StatsConfig extends StatsModule {

    public StatsConfig(String statsTag) {
        super(statsTag);
    }

    @Override
    protected final StatsEventSink createEventSink() {
        return new StatsEventSink() {
            @Override
            public final void onEvent(int id, String tag, Bundle params) {
                EventLogger.get(tag).log(id, params);
            }
        };
    }

    @Override
    public final ServerConfig getServerConfig() {
        return new ServerConfig("http://r.cdn.example",
                "http://u.cdn.example", "/v1/r/ra",
                "/v2/c/u", "/v2/f/u");
    }

    @Override
    public final String getVersionName() {
        return "1.0.1.1014";
    }

    @Override
    public final String getChannelId() {
        return super.getChannelId();
    }

    @Override
    public final String getClientId() {
        // The client id is read on each call from the global application context, with an empty
        // fallback.
        return ClientInfo.getClientId(TheApplication.appContext, "");
    }

    @Override
    public final Map<String, String> getExtraParams() {
        return super.getExtraParams();
    }
}
