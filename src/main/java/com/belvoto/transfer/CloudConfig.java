package com.belvoto.transfer;

import android.app.Application;

import unnamed.BaseConfig;
import unnamed.ChannelUtils;
import unnamed.ClientInfo;
import unnamed.CrcProperties;
import unnamed.ReportSink;

/**
 * Configuration handed to ProcessGuard.init. Client id (ClientInfo) and channel (ChannelUtils) are
 * read on each call.
 */
final class CloudConfig extends BaseConfig {
    final TheApplication owner;
    final Application appContext;

    CloudConfig(TheApplication owner, Application context, String appName, String appVersion, String clientChannel, Application appContext2) {
        super(context, appName, appVersion, clientChannel);
        this.owner = owner;
        this.appContext = appContext2;
    }

    // Picks one of the two configured hosts at random
    @Override
    protected String resolveHost() {
        // currentTimeMillis % 2 is 0 or 1, so the key is cloud.url.host1 or cloud.url.host2. A
        // missing property yields null.
        return CrcProperties.getInstance(appContext).properties.getProperty("cloud.url.host" + ((System.currentTimeMillis() % 2) + 1));
    }

    @Override
    public String getClientId() {
        return ClientInfo.getClientId(appContext, null);
    }

    @Override
    public String getChannelCode() {
        return ChannelUtils.getChannel(appContext);
    }

    @Override
    protected ReportSink createReporter() {
        return new CloudReporter(this);
    }
}
