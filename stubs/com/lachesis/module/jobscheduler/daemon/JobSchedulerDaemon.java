// Stand-in for the Lachesis keep-alive SDK's job-scheduler daemon (its builder is a).
package com.lachesis.module.jobscheduler.daemon;

public final class JobSchedulerDaemon {
    public static final class a {
    }
}
