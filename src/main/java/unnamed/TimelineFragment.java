/*
 * Timeline page that lists timeline groups loaded in four background batches and inserts ad items
 * at the top and bottom of the list. loadTimelineItems clears the adapter and starts four
 * background tasks, each posting its batch to the handler as message 21 to 24. handleMessage
 * merges each batch into the adapter, re-sorts it, and after the fourth batch restores the saved
 * scroll position. The scroll listener tracks the top and bottom edges, posts messages 25 to 27
 * and fires the bottom ad request. loadSlotAd applies per-slot enable, daily-count and interval
 * limits before loading ads, which go into the adapter's special items by sort key. onLoaded seeds
 * the request gates that the scroll listener checks.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import bolts.Task;

import com.belvoto.transfer.TheApplication;
import com.wonderdev.loxo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class TimelineFragment extends AbstractPickPage implements Handler.Callback
{
    protected LayoutInflater inflater;
    /**
     * Created with this fragment as its callback, so batch results are handled in handleMessage;
     * released in onDestroy.
     */
    protected ActivityHandler messageHandler = ActivityHandler.create(this);

    public TimelineAdapter adapter;
    ListView listView;

    private BaseFragment.NavigationHost host;

    //awaiting a scroll down event after the dragging stopped
    private boolean awaitingScrollDown = true;

    //whether the reached-bottom message has been sent
    boolean bottomEventSent = false;

    /**
     * First visible row, saved to the activity's timelinePosition when scrolling stops and
     * re-applied after the batches arrive.
     */
    private int scrollPosition = 0;

    /**
     * Counts batch messages handled, empty ones included; reset to 0 when the fourth arrives.
     */
    private int batchCount;

    /**
     * Per-slot gate keyed 0 for top and 1 for bottom: onLoaded puts 0 for both, and the entry is
     * deleted as its request fires, so each slot fires at most once per onLoaded through these
     * paths.
     */
    private SparseIntArray requestCounts = new SparseIntArray();

    /**
     * Cleared by loadSlotAd on that slot's first request, which then skips the display-interval
     * check; onResume reloads while either is still set.
     */
    public boolean needsTopLoad = true;
    public boolean needsBottomLoad = true;
    boolean hasMore;

    HomeFragment.GuideListener callback;
    private int loadedCount;

    /**
     * Set by onLoaded and onShown and cleared by onHidden; onResume reloads ads only while shown.
     */
    private boolean shown = false;
    /**
     * Set once onLoaded has run, letting scheduleReload proceed even when the fragment is not
     * added.
     */
    private boolean pendingReload;

    /**
     * True while the list is at its top, set when message 25 is sent and cleared once the first
     * row scrolls away; ReloadContinuation reads it to re-request the top ad.
     */
    boolean awaitingScrollUp = false;
    /**
     * True between loadAds and that slot's success or failure callback.
     */
    boolean topLoading;
    boolean bottomLoading;

    /**
     * Also patches an existing adapter, since onCreate builds the adapter with whatever host was
     * set at that moment.
     */
    final void setHost(BaseFragment.NavigationHost host)
    {
        this.host = host;
        if(adapter != null)
        {
            adapter.selectionListener = host;
        }
    }

    @Override
    public final boolean isSelectable()
    {
        // Requires a host, which is set only when the parent is a HomeFragment or setHost is
        // called.
        return host.isSelectable();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Built before onViewCreated looks up the parent host, so the host given here may be null
        // until setHost replaces the adapter's listener.
        adapter = new TimelineAdapter(this, host);
        adapter.pagerListener = this;
        inflater = LayoutInflater.from(activity2);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.filemanager_timeline_listview, parent, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if(savedInstanceState != null)
        {
            scrollPosition = savedInstanceState.getInt("FIRSTVISIBLEITEM", 0);
        }

        // Overwrites the value read from the saved state, so the activity's timelinePosition is
        // what decides the restored position.
        scrollPosition = activity2.timelinePosition;

        listView = (ListView) view.findViewById(R.id.timeline);

        Fragment parentFragment = getParentFragment();

        if(parentFragment instanceof HomeFragment)
        {
            setHost((BaseFragment.NavigationHost) parentFragment);
        }

        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public final void onScrollStateChanged(AbsListView view, int scrollState)
            {
                if(scrollState == SCROLL_STATE_IDLE)
                {
                    scrollPosition = listView.getFirstVisiblePosition();
                    activity2.timelinePosition = scrollPosition;

                    // The guide callback fires only once the first visible index is above 4 (past
                    // the fifth row) and hasMore is set.
                    if(scrollPosition > 4 && callback != null && hasMore)
                    {
                        callback.onGuideShown();
                    }
                }
            }

            @Override
            public final void onScroll(AbsListView view, int startPos, int visibleCount, int totalCount)
            {
				// Edge-triggered: leaving the top sends 26 once until the top is reached again,
				// and reaching the top sends 25 once until the list leaves it.
				if (startPos > 0)
				{
					awaitingScrollUp = false;
					if (awaitingScrollDown)
					{
						if (messageHandler != null)
						{
                            messageHandler.sendEmptyMessage(26);
						}
						awaitingScrollDown = false;
					}
				} else if (startPos == 0)
				{
					awaitingScrollDown = true;
					if (!awaitingScrollUp)
					{
						if (messageHandler != null)
						{
                            messageHandler.sendEmptyMessage(25);
						}
						awaitingScrollUp = true;
					}
				}

                // True when the last visible index equals the last adapter index; e.g. start 10
                // with 5 visible and 15 items gives 14 == 14.
                if(startPos + visibleCount - 1 == adapter.getCount() - 1)
                {
                    // Skipped when the whole list fits from row 0; the flag resets as soon as the
                    // last row leaves the screen.
                    if (!bottomEventSent && startPos != 0)
                    {
                        if (messageHandler != null)
                        {
                            messageHandler.sendEmptyMessage(27);
                        }
                        bottomEventSent = true;
                    }
                    // The 0 seeded by onLoaded is deleted before the request, so later scrolls
                    // read the default -1 and do not fire it again.
                    if(adapter.isLongList() && requestCounts.get(1, -1) == 0)
                    {
                        requestCounts.delete(1);
                        loadSlotAd(1, -2);
                        return;
                    }
                }
                else
                {
                    bottomEventSent = false;
                }
            }
        });
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        outState.putInt("FIRSTVISIBLEITEM", scrollPosition);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Re-runs the ad checks only while visible and while a slot has not yet made its first
        // request.
        if(shown && (needsTopLoad || needsBottomLoad))
        {
            scheduleReload();
        }
    }

    @Override
    public final void onLoaded()
    {
        // Seeds both gates before loading; the top slot fires immediately below and the bottom
        // slot waits for the scroll listener to reach the list end.
        requestCounts.put(0, 0);
        requestCounts.put(1, 0);
        loadTimelineItems();
        if(requestCounts.get(0, -1) >= 0)
        {
            requestCounts.delete(0);
            loadSlotAd(0, 0);
        }
        pendingReload = true;
        shown = true;
    }

    @Override
    public final void onShown()
    {
        // Refreshes the list 300 ms later on the UI thread through NotifyContinuation.
        Task.delay(300L).onSuccess(new NotifyContinuation(this), Task.UI_THREAD_EXECUTOR);
        shown = true;
    }

    @Override
    public final void onHidden()
    {
        super.onHidden();
        shown = false;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Detaches listeners and drops the request queue before the cached state is cleared.
        if(this.adapter != null)
        {
            TimelineAdapter adapter = this.adapter;
            adapter.selectionListener = null;
            adapter.pagerListener = null;
            // The queue is shared app-wide, so only the reference to it is dropped.
            adapter.requestQueue = null;
            adapter.clearGridAdapters();
            adapter.gridViews.clear();
            adapter.adAdapters.clear();
            adapter.items.clear();
            adapter.specialItems.clear();
        }

        ImageLoader2.getInstance().release(activity2);
        messageHandler.release();
    }

    //clears the list and loads the four timeline batches in the background
    private void loadTimelineItems()
    {
        if(adapter != null)
        {
            List<TimelineGroup> items = adapter.items;
            if(items != null)
            {
                // Emptied and redrawn before the batches start, so handleMessage merges the new
                // batches into an empty list.
                items.clear();
                adapter.notifyDataSetChanged();
            }
        }

        // The four tasks run concurrently, so their messages can arrive in any order;
        // handleMessage re-sorts after each one, so the result does not depend on arrival order.
        Task.callInBackground(new Callable<Object>()
        {
            @Override
            public final Object call() throws Exception
            {
                messageHandler.sendMessage(messageHandler.obtainMessage(21, TimelineRepository.loadBatch1(TheApplication.appContext)));
                return null;
            }
        });

        Task.callInBackground(new Callable<Object>()
        {
            @Override
            public final Object call() throws Exception
            {
                messageHandler.sendMessage(messageHandler.obtainMessage(22, TimelineRepository.loadBatch2(TheApplication.appContext)));
                return null;
            }
        });

        Task.callInBackground(new Callable<Object>()
        {
            @Override
            public final Object call() throws Exception
            {
                messageHandler.sendMessage(messageHandler.obtainMessage(23, TimelineRepository.loadBatch3(TheApplication.appContext)));
                return null;
            }
        });

        Task.callInBackground(new Callable<Object>()
        {
            @Override
            public final Object call() throws Exception
            {
                messageHandler.sendMessage(messageHandler.obtainMessage(24, TimelineRepository.loadBatch4(TheApplication.appContext)));
                return null;
            }
        });
    }

    //requests ads for the top (slot 0) or bottom slot, within the configured count and interval limits
    final void loadSlotAd(final int slot, final int sortKey)
    {
        NativeAdsConfig config = NativeAdsConfig.getInstance(context);
        String position, adSlotId;
        boolean pullEnabled = false;
        // Slot 0 selects the top configuration; any other value selects the bottom one.
        if(slot == 0)
        {
            adSlotId = "1";
            position = "SFM-Recent-TopOfTimeline-001";
            // The first request per slot, since its flag was last set, bypasses the
            // display-interval check below.
            if(needsTopLoad)
            {
                needsTopLoad = false;
                pullEnabled = true;
            }
        }
        else
        {
            adSlotId = "8";
            position = "SFM-Rencent-BtmOfTimeline-002";
            if(needsBottomLoad)
            {
                needsBottomLoad = false;
                pullEnabled = true;
            }
        }

        // These guards return before the loading flag is set, so a skipped request leaves
        // topLoading and bottomLoading unchanged.
        if(!config.isEnabled(adSlotId))
        {
            return;
        }

        int maxCount = config.getCountMax(adSlotId);
        String expireTimeStrategy = config.getExpireTimeStrategy(adSlotId);
        if (maxCount == 0)
        {
            return;
        }

        // Daily cap: stop once today's stored count for this slot reaches the configured maximum;
        // a maximum of 0 already disabled the slot above.
        int loadCount = PrefsUtil.getTodayCount(context, adSlotId + PrefsUtil.COUNT_SUFFIX);
        if (loadCount >= maxCount)
        {
            return;
        }

        // Interval converted from seconds to milliseconds; e.g. 60 gives 60,000 ms, so a request
        // that is not a first request 30,000 ms after the stored time is skipped. abs() also skips
        // when the stored time is less than one interval in the future.
        long displayInterval = config.getDisplayInterval(adSlotId, 0) * 1000L;
        long lastLoadTime = PrefsUtil.getLong(context, adSlotId + PrefsUtil.TIME_SUFFIX);
        long now = System.currentTimeMillis();

        if (!pullEnabled && Math.abs(now - lastLoadTime) < displayInterval)
        {
            return;
        }

        String strategy = config.getStrategy(adSlotId);
        boolean checkFbEnabled = config.isCheckFbEnabled(adSlotId);
        int timeout = config.getLoadTimeoutMs(adSlotId);

        AdLoader2.AdLoaderBuilder adLoaderBuilder = new AdLoader2.AdLoaderBuilder(context, position);
        adLoaderBuilder.configure(strategy, timeout);
        AdRequest.AdRequestBuilder requestBuilder = new AdRequest.AdRequestBuilder();
        requestBuilder.checkFbEnabled = checkFbEnabled;
        adLoaderBuilder.setRequest(requestBuilder.setExpireStrategy(expireTimeStrategy).build());
        AdLoader2 adLoader2 = adLoaderBuilder.build();

        adLoader2.setListener(new AdListListener()
        {
            @Override
            public final void onAdsLoaded(List<AdObject> ads)
            {
                // The loading flag is cleared before the activity check, so a finishing activity
                // does not leave it set.
                if(slot == 0)
                {
                    topLoading = false;
                }
                else
                {
                    bottomLoading = false;
                }

                Activity activity = getActivity();
                if(activity == null || activity.isFinishing())
                {
                    return;
                }

                // Stores one ad item under the caller's sort key, replacing any earlier item for
                // that key; callers pass 0 for top and -2 for bottom.
                ArrayList<AdObject> newAds = new ArrayList<>(ads);
                AdTimelineItem item = new AdTimelineItem();
                item.ads = newAds;
                item.sortKey = sortKey;

                adapter.specialItems.put(sortKey, item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public final void onAdsFailed()
            {
                if(slot == 0)
                {
                    topLoading = false;
                }
                else
                {
                    bottomLoading = false;
                }
                
                if(activity2 == null || activity2.isFinishing())
                {
                    return;
                }
            }
        });
        
        long time1 = System.currentTimeMillis();
        int count;
        if(TextUtils.isEmpty(adSlotId))
        {
            count = 1;
        }
        else
        {
            String key = StringKeyHelper.getKey(adSlotId, 2);
            // Number of ads requested, clamped to 1..99: the keyed config value, else the plain
            // request-count setting, else 1; e.g. 150 becomes 99 and 0 becomes 1.
            count = Math.min(99, Math.max(1, config.getIntConfig(adSlotId + ".request.count", key, config.getInt(adSlotId + ".request.count", 1))));
        }

        if(slot == 0)
        {
            // Set just before loadAds, so ReloadContinuation treats the slot as in flight until a
            // callback clears it.
            topLoading = true;
        }
        else
        {
            bottomLoading = true;
        }
        adLoader2.loadAds(count);
    }

    public final void refreshAdapter()
    {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void loadData()
    {
        loadTimelineItems();
    }

    @Override
    public final void onPrepare()
    {
        super.onPrepare();
        refreshAdapter();
    }

    @Override
    public final boolean canGoBack()
    {
        return host.canGoBack();
    }

    @Override
    public final void ensureLoaded()
    {
        if(listView != null)
        {
            // Scrolls back to the first row after any header.
            listView.setSelectionAfterHeaderView();
        }
    }

    @Override
    public final boolean handleMessage(Message msg)
    {
        // Once detached, the message is left unhandled, because the adapter and list may already
        // be torn down.
        if(!isAdded())
        {
            return false;
        }
        switch(msg.what)
        {
            case 21:
            case 22:
            case 23:
            case 24:
            {
                batchCount++;
                @SuppressWarnings("unchecked")
                ArrayList<TimelineGroup> addItems = (ArrayList<TimelineGroup>)msg.obj;
                loadedCount += addItems.size();
                if(!addItems.isEmpty())
                {
                    //merge with the already shown groups and re-sort
                    List<TimelineGroup> items = adapter.items;
                    // The batch is combined with the groups already shown and sorted by
                    // TimelineGroupComparator. The adapter's cached grid adapters, grid views and
                    // ad adapters are dropped so rows are rebuilt for the new order.
                    if(!items.isEmpty())
                    {
                        addItems.addAll(items);
                    }
                    Collections.sort(addItems, new TimelineGroupComparator());
                    adapter.items.clear();
                    adapter.clearGridAdapters();
                    adapter.gridViews.clear();
                    adapter.adAdapters.clear();
                    adapter.items.addAll(addItems);
                    adapter.notifyDataSetChanged();
                    // Empties the message's own list once its contents are in the adapter.
                    addItems.clear();
                }
                //restore the scroll position once all four batches have arrived
                if(batchCount >= 4 && batchCount % 4 == 0)
                {
                    batchCount = 0;
                    // Row 0 needs no restore, and a position beyond the current count is skipped;
                    // posting lets the list lay out the new data before selecting.
                    if(scrollPosition != 0 && scrollPosition < adapter.getCount())
                    {
                        listView.post(new Runnable()
                        {
                            @Override
                            public final void run()
                            {
                                listView.setSelection(scrollPosition);
                            }
                        });
                    }
                }
                break;
            }
            default:
                return false;
        }
        return true;
    }

    public final void scheduleReload()
    {
        // Runs ReloadContinuation 300 ms later on the UI thread once onLoaded has run or while the
        // fragment is added.
        if(pendingReload || isAdded())
        {
            Task.delay(300L).onSuccess(new ReloadContinuation(this), Task.UI_THREAD_EXECUTOR);
        }
    }
}
