/*
 * Abstract holder of the context, app name, version and channel, fixed at construction, plus an
 * open list that error handlers are added to. Subclasses supply the host, client id, channel code
 * and report sink.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Settings handed to ProcessGuard: app facts, the error handlers and the report sink. */
public abstract class BaseConfig {
    public final List<ExceptionHandler> errorHandlers = new ArrayList<>();
    public final Context context;
    public final String appName;
    public final String appVersion;
    public final String clientChannel;

    protected BaseConfig(Context context, String appName, String appVersion, String clientChannel) {
        this.context = context;
        this.appName = appName;
        this.appVersion = appVersion;
        this.clientChannel = clientChannel;
    }

    protected abstract String resolveHost();

    public abstract String getClientId();

    public abstract String getChannelCode();

    protected abstract ReportSink createReporter();
}
