/*
 * startScan runs on a new thread each time it is called. That thread sets a deadline, walks the
 * roots into a per-type group array and pads the run to a minimum duration. It then reports the
 * groups that are not empty. Listeners live in a copy-on-write list, so they can be added or
 * removed from other threads during a scan.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Walks the given folders on a background thread and sorts the files that a rule matches into one
 * group per junk type, within ScanTimeouts' time limit.
 */
public final class RubbishScanner {
    private static RubbishScanner instance;
    private final CopyOnWriteArrayList<ScanListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Time in epoch milliseconds, set at the start of each scan and checked at every walk step.
     */
    private long deadline;

    public static synchronized RubbishScanner getInstance(Context context) {
        if (instance == null) {
            instance = new RubbishScanner();
        }
        return instance;
    }

    public void addListener(ScanListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(ScanListener listener) {
        listeners.remove(listener);
    }

    public void startScan(final List<String> paths, final List<ScanRules.Rule> rules) {
        new Thread("rubbish-scan") {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                ScanTimeouts.Config c = ScanTimeouts.config;
                // With a max of 5000 ms the deadline is start+5000; no config, a disabled config
                // or a max of 0 gives Long.MAX_VALUE, which means no limit.
                boolean limited = c != null && c.isEnabled() && c.getMaxScanMillis() > 0;
                deadline = limited ? start + c.getMaxScanMillis() : Long.MAX_VALUE;
                for (ScanListener l : listeners) l.onScanStarted();
                RubbishGroup[] groups = new RubbishGroup[RubbishTypes.labelResIds.length];
                for (String p : paths) {
                    File root = new File(p);
                    File[] children = root.listFiles();
                    if (children != null) {
                        for (File f : children) walk(root.getAbsolutePath(), f, rules, groups, 0);
                    }
                }
                long min = c == null ? 0 : c.getMinScanMillis();
                // With a min of 2000 ms and a 500 ms walk, the thread sleeps 1500 ms before
                // reporting; an interrupt only cuts the wait short.
                long wait = start + min - System.currentTimeMillis();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                    }
                }
                // Groups are reported in type order; types with no matches stay null and are
                // skipped.
                for (RubbishGroup g : groups) {
                    if (g != null) {
                        for (ScanListener l : listeners) l.onGroupFound(g);
                    }
                }
                for (ScanListener l : listeners) l.onScanFinished();
            }
        }.start();
    }

    private void walk(String root, File file, List<ScanRules.Rule> rules, RubbishGroup[] groups, int depth) {
        // Past the deadline the rest of the tree is skipped; groups found so far are still
        // reported.
        if (System.currentTimeMillis() > deadline) return;
        String rel = ScanRules.rel(root, file);
        for (ScanRules.Rule rule : rules) {
            if (rule.matches(file, rel)) {
                RubbishItem item = new RubbishItem(rule.type, file);
                RubbishGroup g = groups[rule.type];
                if (g == null) g = groups[rule.type] = new RubbishGroup(rule.type);
                g.items.add(item);
                g.totalSize += item.size;
                return;
            }
        }
        // A matched file returns above, so its subtree is never walked; below depth 16 nothing is
        // listed, though a folder at depth 16 is still checked against the rules.
        File[] children = file.isDirectory() && depth < 16 ? file.listFiles() : null;
        if (children != null) {
            for (File f : children) walk(root, f, rules, groups, depth + 1);
        }
    }
}
