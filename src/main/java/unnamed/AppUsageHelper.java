/*
 * Finds installed apps that had no foreground time in the past week, then looks further back to
 * attach each one's last-used time and disk size. getRecentAppUsage builds the list of idle apps
 * from installed-app data and the usage-stats service. It hands that list to collectAppUsage,
 * which queries 30-day windows from newest to oldest and removes each app from the list once it is
 * found. The result is null when usage access is missing, the service is absent, stats are empty,
 * no idle app exists, or any exception is thrown.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.text.TextUtils;

import com.belvoto.filemanager.card.app.monitor.AppUsageRecorderBean;
import com.belvoto.transfer.TheApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppUsageHelper {
    @TargetApi(21)
    public static List<AppUsageRecorderBean> getRecentAppUsage(Context context) {
        if (!UsageAccessChecker.hasUsageAccess(context)) {
            return null;
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return null;
        }

        // The check time is recorded before querying, so it is saved even when the method later
        // returns null.
        PrefsUtil.putLong(TheApplication.appContext, "apps_usage_status_last_checking_time", System.currentTimeMillis());
        long endTime = System.currentTimeMillis();
        // 604800000 ms is 7 days; the window runs from now minus 7 days to now.
        long startTime = System.currentTimeMillis() - 604800000;
        try {
            Map<String, UsageStats> uks = usageStatsManager.queryAndAggregateUsageStats(startTime, endTime);
            if (uks == null || uks.isEmpty()) {
                return null;
            }

            Set<String> keys = uks.keySet();
            List<ArchiveItem> installedList = InstalledAppLoader.loadInstalledApps(context);
            List<ArchiveItem> list = new ArrayList<>();
            for (ArchiveItem item : installedList) {
                if (item != null && !TextUtils.isEmpty(item.packageName)) {
                    UsageStats uksItem = uks.get(item.packageName);
                    // An app counts as idle if it is missing from the stats, maps to null, or has
                    // zero foreground time.
                    if (!keys.contains(item.packageName) || uksItem == null || uksItem.getTotalTimeInForeground() == 0) {
                        list.add(item);
                    }
                }
            }

            if (!list.isEmpty()) {
                // The older search starts where the 7-day window begins, so the first 30-day
                // window covers days 7 to 37 back.
                return collectAppUsage(usageStatsManager, list, startTime, 1);
            }
        } catch (Exception e) {
        }
        return null;
    }

    // Walks back in 30-day windows (up to 7 of them) until every app has a last-used time
    @TargetApi(21)
    private static List<AppUsageRecorderBean> collectAppUsage(UsageStatsManager usageStatsManager, List<ArchiveItem> list, long endTime, int recurceLevel) {
        List<AppUsageRecorderBean> listUb = new ArrayList<>();
        // 2592000000 ms is 30 days. Each level moves one window older: level 1 ends 7 days ago,
        // and level 7 ends 187 days ago.
        long startTime = endTime - 2592000000L;
        Map<String, UsageStats> uks = usageStatsManager.queryAndAggregateUsageStats(startTime, endTime);
        if (uks == null || uks.isEmpty()) {
            // If the oldest allowed window has no stats, every remaining app is stamped with that
            // window's end time.
            if (recurceLevel > 6) {
                for (ArchiveItem item : list) {
                    AppUsageRecorderBean ub = new AppUsageRecorderBean(item.packageName);
                    ub.setLastUsedTimeStamp(endTime);
                    ub.setDiskUsedSize(PackageSizeUtils.getDiskUsedSize(TheApplication.appContext, item.packageName));
                    listUb.add(ub);
                }
                return listUb;
            }
            listUb.addAll(collectAppUsage(usageStatsManager, list, startTime, recurceLevel + 1));
            return listUb;
        }

        Iterator<ArchiveItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            ArchiveItem item = iterator.next();
            if (!TextUtils.isEmpty(item.packageName) && uks.containsKey(item.packageName)) {
                UsageStats us = uks.get(item.packageName);
                AppUsageRecorderBean ub = new AppUsageRecorderBean(item.packageName);
                // Clamps the reported time into this window. For example, a lastTimeUsed before
                // startTime becomes startTime, and one after endTime becomes endTime.
                ub.setLastUsedTimeStamp(Math.min(Math.max(us.getLastTimeUsed(), startTime), endTime));
                ub.setDiskUsedSize(PackageSizeUtils.getDiskUsedSize(TheApplication.appContext, item.packageName));
                listUb.add(ub);
                // Removing found apps shrinks the shared list, so older windows only search for
                // apps still unmatched.
                iterator.remove();
            }
        }

        // Stops early once every app has been matched; results are ordered from the newest window
        // to the oldest.
        if (list.isEmpty()) {
            return listUb;
        }

        if (recurceLevel > 6) {
            for (ArchiveItem item : list) {
                AppUsageRecorderBean ub = new AppUsageRecorderBean(item.packageName);
                // Apps never seen in any of the 7 windows get the end time of the oldest window as
                // their last-used time.
                ub.setLastUsedTimeStamp(endTime);
                ub.setDiskUsedSize(PackageSizeUtils.getDiskUsedSize(TheApplication.appContext, item.packageName));
                listUb.add(ub);
            }
            return listUb;
        }

        listUb.addAll(collectAppUsage(usageStatsManager, list, startTime, recurceLevel + 1));
        return listUb;
    }
}
