/*
 * Runs one rubbish scan. startScan sets the timeout config, gathers paths and rules, subscribes an
 * inner ScanListener to the shared RubbishScanner and starts it. Each found group is appended to
 * scanResults. On finish, a background task drops duplicate items in each group. Then, on the UI
 * thread, it sets scanned, records a time and clears started. Unless pauseScan was called, it
 * notifies the listener, or broadcasts "action_scan_completed" when there is none.
 * ScanProgressController installs itself as that listener when it is created.
 */
package unnamed;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import bolts.Task;

import com.belvoto.transfer.TheApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CleanScanManager {

    Context context;
    /**
     * Set when a scan's results are final and cleared by pauseScan and resetScan; isScanning
     * returns its negation, so it also reports true before any scan has run.
     */
    public boolean scanned;
    //开始了扫描, 但还没结束扫描，用于判断重复启动扫描
    boolean started;

    //暂停后，扫描完成时不再发布结果
    boolean paused;


    private static CleanScanManager instance;
    private RubbishScanner scanner;

    public List<RubbishGroup> scanResults;
    public RubbishGroup currentItem;


    public ScanCompleteListener listener;

    //提供扫描的时间配置
    private ScanTimeouts.Config timeCallback = new ScanTimeouts.Config() {
        @Override
        public long getMaxScanMillis() {
            return CleanTimePrefs.getInstance(TheApplication.appContext).getAnalyzeMaxMillis();
        }

        @Override
        public long getMinScanMillis() {
            return 0;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    };

    public static CleanScanManager getInstance(Context context) {
        if (instance == null) {
            // Created lazily without locking; the first caller's context is kept for every later
            // broadcast and preference write.
            instance = new CleanScanManager(context);
        }
        return instance;
    }

    private CleanScanManager(Context context) {
        this.context = context;
    }

    public void startScan() {
        // paused is cleared before the started check, so calling startScan during a running scan
        // lets that scan publish again without starting a second one.
        paused = false;
        if (!started) {

            //计时回调
            ScanTimeouts.setConfig(TheApplication.appContext, timeCallback);

            // The scanner and the results list are created once and reused by later scans.
            if (scanner == null) {
                scanResults = new ArrayList<>();
                scanner = RubbishScanner.getInstance(TheApplication.appContext);
            }
            //获取查找的路径
            List<String> whitelist = ScanPaths.getPaths(TheApplication.appContext);
            //获得扫描的条件
            List<ScanRules.Rule> rules = ScanRules.getRules(TheApplication.appContext);
            //先取消之前注册的监听
            unregisterScanListener();
            //清空结果
            scanResults.clear();
            //注册监听器
            scanner.addListener(scanListener);
            //开始扫描,传入路径和条件
            scanner.startScan(whitelist, rules);
            //设置正在扫描状态
            started = true;

        }
    }

    /**
     * Does not stop the scanner; it only suppresses publishing when the current scan finishes.
     */
    public void pauseScan() {
        scanned = false;
        paused = true;
    }

    private ScanListener scanListener = new ScanListener() {
        long startTime;

        @Override
        public void onScanStarted() {
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onScanFinished() {
            //成功获取到所有的结果， 则移除监听
            CleanScanManager.this.unregisterScanListener();

            // Filtering compares each item with the kept items, newest first, building name-based
            // keys for every pair, so a group of n items needs up to n(n-1)/2 comparisons.
            Task.callInBackground(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    //没有扫描结果
                    if (scanResults == null) {
                        return null;
                    }

                    //对扫描结果进行过滤
                    for (RubbishGroup result : scanResults) {

                        //获得每个结果中的扫描item列表
                        List<RubbishItem> childs = result.items;

                        //创建一个新的arraylist来记录实际的扫描item
                        List<RubbishItem> newChilds = new ArrayList<>();

                        //假如扫描item列表不为空
                        if (childs != null && childs.size() != 0) {
                            //遍历扫描项
                            for (int i = 0; i < childs.size(); i++) {
                                //取到对应的扫描项
                                RubbishItem child = childs.get(i);
                                boolean duplicate = false;
                                // A null child is never marked duplicate and is kept. A kept null
                                // stops the backward comparison, so later children are compared
                                // only with items kept after it.
                                if (child != null) {
                                    //从后往前与已保留的扫描项比较
                                    for (int k = newChilds.size() - 1; k >= 0; k--) {
                                        RubbishItem grandson = newChilds.get(k);
                                        //遇到空的扫描项直接跳出过滤
                                        if (grandson == null) {
                                            break;
                                        }
                                        //用多个字段拼成的key来判定是否相同
                                        String keyGrandson = grandson.packageName + grandson.path + String.valueOf(grandson.size) + grandson.getName(TheApplication.appContext);
                                        // Two items with the same package, path, size (for example
                                        // 4096) and display name give the same concatenated key,
                                        // and the later one is dropped.
                                        String keyChild = child.packageName + child.path + String.valueOf(child.size) + child.getName(TheApplication.appContext);

                                        //只要相同，就直接跳出过滤
                                        if (TextUtils.equals(keyGrandson, keyChild)) {
                                            duplicate = true;
                                            break;
                                        }
                                    }
                                }
                                //假如是重复的文件，直接剔除扫描结果，并从总大小中减去
                                if (duplicate) {
                                    // The dropped item's size is subtracted so totalSize matches
                                    // the items that remain; groups with null or empty item lists
                                    // keep their original list.
                                    result.totalSize -= child.size;
                                    continue;
                                }
                                //假如这个扫描结果还没有被记录，则存于list中
                                newChilds.add(child);

                            }

                            //改为存储去重后的扫描结果
                            result.items = newChilds;
                        }


                    }

                    return null;
                }
            }).onSuccess(new Continuation<Object, Object>() {
                @Override
                public Object then(Task<Object> task) throws Exception {
                    CleanScanManager.this.scanned = true;
                    CleanPrefs.putTime(context, "s_k_p_d_c_t");
                    // started is cleared even when paused, so a later startScan can begin a new
                    // scan.
                    CleanScanManager.this.started = false;
                    //假如没有暂停，则直接执行后续流程
                    if (!paused) {
                        //外部提供了结果消费器的话，则进行消费
                        if (listener != null) {
                            // A registered listener takes precedence over the broadcast; only one
                            // of the two is used.
                            listener.onScanCompleted();
                        } else {
                            //否则自己通过本地广播发布结果
                            Intent completeIntent = new Intent("action_scan_completed");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(completeIntent);
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);

        }

        @Override
        public void onGroupFound(RubbishGroup result) {
            // Groups keep arrival order; the list is cleared at each startScan.
            CleanScanManager.this.scanResults.add(result);
        }
    };


    public boolean isScanning() {
        return !this.scanned;
    }


    public void resetScan() {
        this.scanned = false;

        //发布重置的广播
        Intent completeIntent = new Intent("action_scan_completed_reset");
        // Broadcasts the reset action before resetting the progress controller's animations,
        // receiver and pending messages.
        LocalBroadcastManager.getInstance(context).sendBroadcast(completeIntent);

        //重置进度动画
        ScanProgressController.getInstance(context).reset();
    }

    public void unregisterScanListener() {
        // Does nothing before the first startScan, while scanner is still null.
        if (this.scanner != null && this.scanListener != null) {
            this.scanner.removeListener(this.scanListener);
        }
    }

}
