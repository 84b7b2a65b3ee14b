/*
 * Fetches ads for one request in up to three phases: a real-time auction of bid requests, then
 * parallel batches of ad loads, then a one-at-a-time waterfall, each phase running only if the one
 * before loaded nothing. Every request becomes an AdFetchTask, wrapped in a BidTask and run on a
 * shared static thread pool, which reports back through the BidTaskListener callbacks. Those
 * callbacks record results and call finishTask, which wakes the coordinating thread blocked in
 * waitForLoad on the shared lock. All mutable state is read and written under that lock, and
 * nextState drives the whole sequence and chooses the next state.
 */
package prefetch;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ad.sdk.Bidder;

import cache.AdCache;
import cache.LoadedAd;

import com.galvidex.adlib.managers.AdConfig;
import com.galvidex.adlib.managers.AdManager;
import com.galvidex.adlib.managers.WaterfallTracker;

import metrics.DurationTracker;

import model.AdInfo;

import report.ParallelBatchReport;
import report.RtaReport;

import reporting.WaterfallReport;
import reporting.WaterfallReportSender;

import state.AdState;

import store.AdCacheStore;

import types.AdFormat;
import types.AdLoadState;

import util.AdEventReporter;
import util.AdEvents;
import util.ReportFormatter;
import util.SupportSettings;

import waterfall.AdFetchTask;
import waterfall.AdRequest2;
import waterfall.BatchIterator;
import waterfall.BatchManager;
import waterfall.BidList;
import waterfall.RealTimeAuction;
import waterfall.WinningBid;

/**
 * Each BidTask reports its outcome through the listener callbacks here; every callback first
 * passes through consumeCallback, so a task is counted once even if a timeout has already failed
 * it.
 */
public class PrefetchAdState extends AdState implements BidTask.BidTaskListener {
    /**
     * Set only by onAdLoaded under the lock; ends the normal waterfall and the parallel batch
     * loop, and decides what nextState returns.
     */
    private boolean adLoaded;
    private final AdRequest2 adRequest;
    private final AdCache adCache;
    private final BatchManager batchManager;
    private final WaterfallReport reportCollector;
    /**
     * True only for BANNER and RECT formats with the config flag on; it feeds the bid reduction
     * factor and changes some log text.
     */
    private final boolean minDisplayTimeReductionEnabled;

    /**
     * Per-batch counters reset before each parallel or RTA batch; finishTask counts parallel
     * completions and wakes the waiter once batchLoadedCount reaches batchSize, e.g. the third
     * callback of a batch of 3.
     */
    private int batchSize = 0;
    private int batchLoadedCount = 0;
    /**
     * Parallel loads are held here and reach the cache only after the batch loop ends; the list is
     * never cleared between batches.
     */
    private final List<LoadedAd> loadedAds = Collections.synchronizedList(new ArrayList<>());
    /**
     * Starts at 1; the auction takes the current value and increments it, so parallel batches
     * begun after an auction start from 2.
     */
    private int batchIdCounter = 1;
    /**
     * Guards every mutable field below; the coordinating thread waits on it and finishTask
     * notifies on it.
     */
    private final Object lock = new Object();
    /**
     * Tasks started but not yet finished; waitForLoad fails whatever is still here when it decides
     * to time the wait out.
     */
    private final List<AdFetchTask> pendingTasks = new ArrayList<>();
    private final List<WinningBid> bids = new ArrayList<>();
    /**
     * Incremented only in runNormalWaterfall and decremented for every non-parallel task in
     * finishTask; it is only read in a log message.
     */
    private int remainingAdsLoading = 0;

    private static final int corePoolSize = BatchManager.POOL_SIZE;
    /**
     * The maximum pool size is twice the core size plus 10, so a core size of 5 gives 20 threads.
     */
    private static final int maxPoolSize = (corePoolSize * 2) + 10;
    /**
     * A SynchronousQueue holds no waiting tasks, so once every thread is busy, submit throws
     * RejectedExecutionException, which startRequest handles; extra idle threads end after 10
     * seconds, and the static pool is shared by all instances.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 10L, TimeUnit.SECONDS, new SynchronousQueue<>());

    /**
     * The reduction flag is computed before the BatchManager because BatchManager takes it, along
     * with the new ads and the ads already in the cache store.
     */
    public PrefetchAdState(AdRequest2 adRequest, List<AdInfo> newAds) {
        setLogContext(adRequest.getAdFormat(), "[PrefetchAdState] [AdFetcher] ");
        this.adRequest = adRequest;
        minDisplayTimeReductionEnabled = supportsMinDisplayReduction(adRequest.getAdFormat());
        adCache = new AdCacheStore(adRequest.getCacheConfig());
        batchManager = new BatchManager(newAds, adCache.getCachedAds(), minDisplayTimeReductionEnabled);
        reportCollector = new WaterfallReport();
    }

    private void requestBid(AdInfo adInfo) {
        // Bid requests are marked parallel, so their completions count toward batchSize in
        // finishTask.
        startRequest(adInfo, true, true, null);
    }

    /**
     * Callers hold the lock; lock.wait releases it so callback threads can enter finishTask and
     * notify. With initWaterfallTimeout true, as after a parallel or RTA batch, every task still
     * pending is failed even if the wait ended early; with false, leftover tasks are failed only
     * when the full timeout has elapsed.
     */
    private void waitForLoad(long timeout, boolean initWaterfallTimeout) {
        long startTimeStamp = SystemClock.uptimeMillis();
        logDebug("Start waiting for ad or bid load. Timeout= " + timeout + "ms");
        boolean isTimeout = false;
        synchronized (lock) {
            try {
                // Returns when finishTask calls notifyAll or the timeout runs out.
                lock.wait(timeout);
            } catch (InterruptedException e) {
                logInfo("Ad wait interrupted.");
            }
            // Timeout is judged by elapsed time: a 5000 ms wait that ends after 5000 ms or more
            // counts as timed out.
            isTimeout = SystemClock.uptimeMillis() - startTimeStamp >= timeout;
            //handle custom waterfall timeout when waiting for parallel or rta waterfall to finish, or on wakeup if timeout waiting
            if (initWaterfallTimeout || isTimeout) {
                // A copy is iterated because onAdFailed reaches finishTask, which removes the task
                // from pendingTasks during the loop.
                for (AdFetchTask task : new ArrayList<>(pendingTasks)) {
                    task.getPrimaryBidList().setTimedOut(true);
                    task.getPrimaryBidList().release();
                    task.getSecondaryBidList().setTimedOut(true);
                    task.getSecondaryBidList().release();
                    // The TIMEOUT state is set before onAdFailed so its log line and the report
                    // see it.
                    task.getAdInfo().setLoadState(AdLoadState.TIMEOUT);
                    // This marks the task handled, so a late real callback from its BidTask is
                    // dropped by consumeCallback.
                    onAdFailed(task);
                }
                pendingTasks.clear();
            }
        }
        logDebug("Finished waiting. TimeoutReached = " + isTimeout);
    }

    private void loadWinningBid(WinningBid winningBid) {
        // A non-bid, non-parallel load that carries the winning bid, so its completion wakes the
        // waiter directly.
        startRequest(winningBid.getAdInfo(), false, false, winningBid);
    }

    /**
     * Test-and-set under the lock: the first caller for a task gets false and goes on, every later
     * caller gets true and returns, whether it comes from the timeout path or a worker thread.
     */
    private boolean consumeCallback(AdFetchTask task) {
        synchronized (lock) {
            boolean consumed = task.isHandled();
            task.setHandled(true);
            return consumed;
        }
    }

    public static boolean supportsMinDisplayReduction(AdFormat adFormat) {
        return (adFormat == AdFormat.BANNER || adFormat == AdFormat.RECT) && AdConfig.isMinDisplayTimePriceReductionEnabled();
    }

    /**
     * The comparison is strict, so an ad whose timeout equals the maximum keeps it.
     */
    private static boolean isBelowTimeout(long timeout, AdInfo i) {
        return i.getTimeout() < timeout;
    }

    private void overrideTimeout(long maxTimeout, AdInfo adInfo) {
        logDebug("Overwrite timeout of " + adInfo.getTimeout() + " ms for inParallel adNetwork = " + adInfo.getAdNetwork().getType() + " with maxTimeout = " + maxTimeout + " ms");
        adInfo.setTimeout(maxTimeout);
    }

    /**
     * Parallel tasks wake the waiter only once the whole batch has reported, e.g. on the fourth
     * completion when batchSize is 4; a sequential task wakes it at once, since one load is
     * awaited at a time.
     */
    private void finishTask(AdFetchTask task) {
        synchronized (lock) {
            pendingTasks.remove(task);
            reportCollector.addAd(task.getAdInfo());
            if (task.isParallel()) {
                batchLoadedCount++;
                if (batchLoadedCount >= batchSize) {
                    lock.notifyAll();
                }
            } else {
                remainingAdsLoading--;
                lock.notifyAll();
            }
        }
    }

    /**
     * The report is finished and sent only when report v2 or the lite report is enabled; the v2
     * flag is read once and passed on to send.
     */
    private void onWaterfallFinished() {
        logDebug("Waterfall Processing Finished");
        boolean useReportV2 = WaterfallReportSender.isV2Enabled();
        if (useReportV2 || AdEvents.isWaterfallReportLiteEnabled()) {
            reportCollector.finish();
            reportCollector.setAdLoaded(adLoaded);
            reportCollector.setSettings(ReportFormatter.format(AdManager.getInstance().getSettings()));
            WaterfallReportSender.send(reportCollector, useReportV2);
        } else {
            logDebug("[onWaterfallProcessingFinished] [WaterfallReport] UseReportsV2Debug ABTest not enabled and waterfallReportLite off at this time. Do Nothing.");
        }

    }

    private void logBidBatch(List<LoadedAd> bidBatch) {
        logDebug("---START ParallelBidBatch Cache List---");
        for (LoadedAd loadedAd : bidBatch) {
            final AdInfo adInfo = loadedAd.getAdInfo();
            logDebug("Name: " + adInfo.getAdNetwork().name()
                    + " Type: " + adInfo.getAdNetwork().getType()
                    + " Id: " + adInfo.getId()
                    + " UdId: " + adInfo.getUdId()
                    + " ExpectedEcpm " + adInfo.getExpectedEcpm()
                    + " FloorPrice: " + adInfo.getFloorPrice()
                    + " RealTimePrice: " + (adInfo.getRealTimePrice() > 0.0F ? adInfo.getRealTimePrice() : adInfo.getPrice())
                    + " MinDisplayTimeReductionFactor: " + adInfo.getMinDisplayTimeReductionFactor());
        }
        logDebug("---END ParallelBidBatch Cache List---");
    }

    /**
     * Takes ads from the head of the waterfall list one at a time, loading each and waiting for it
     * before the next, until the list is empty or an ad has loaded. Each wait is capped at 20 s:
     * an ad timeout of 30000 ms waits 20000 ms, one of 8000 ms waits 8000 ms. Ads are removed from
     * the list that getWaterfallAds returns.
     */
    private void runNormalWaterfall() {
        logDebug("Start normal waterfall.");
        final List<AdInfo> ads = batchManager.getWaterfallAds();
        boolean adConsumed;
        do {
            synchronized (lock) {
                // The check runs under the lock so the adLoaded set by a callback thread is seen
                // here.
                adConsumed = !ads.isEmpty() && !adLoaded;
                if (adConsumed) {
                    remainingAdsLoading++;
                    AdInfo adInfo = ads.remove(0);
                    loadAd(adInfo, false);
                    waitForLoad(Math.min(adInfo.getTimeout(), 20000L), false);
                }
            }
        }
        while (adConsumed);
        logDebug("End normal waterfall. AdLoaded = " + adLoaded + " RemainingAdsLoading = " + remainingAdsLoading);
    }

    /**
     * Returns true when a parallel ad loaded or the cache needs no more ads, so nextState skips
     * the normal waterfall; returns false when there are no parallel ads, or none loaded and ads
     * are still required.
     */
    private boolean runParallelBidding() {
        batchManager.prepare();
        if (batchManager.hasParallelAds()) {
            if (adRequest.getAdFormat() == AdFormat.NATIVE_AD) {
                logInfo("ParallelBid is enabled for INA !");
            }

            if (adRequest.getAdFormat() == AdFormat.VIDEO_REWARD) {
                logInfo("ParallelBid is enabled for VideoReward !");
            }

            batchManager.setBatchId(batchIdCounter);
            batchManager.startParallelBatches();
            boolean finishedBatches;
            do {
                synchronized (lock) {
                    int batchId = batchManager.getBatchId();
                    logDebug("Start processing parallel batch with id: " + batchId);

                    ParallelBatchReport parallelBatchReport = new ParallelBatchReport();
                    parallelBatchReport.start();
                    parallelBatchReport.setBatchId(batchId);

                    final List<AdInfo> parallelAds = batchManager.getBatchAds();
                    // The batch timeout comes from BatchManager over this batch's ads and is
                    // reported in seconds, e.g. 2500 ms becomes 2.5.
                    final long parallelBatchTimeoutInMillis = BatchManager.getTimeout(parallelAds);
                    parallelBatchReport.setAdCount(parallelAds.size());
                    parallelBatchReport.setTimeout(parallelBatchTimeoutInMillis * 1.0f / 1000.0f);
                    // Shorter per-ad timeouts are raised to the batch timeout before loading
                    // starts.
                    applyMinDisplayTimeout(parallelAds, parallelBatchTimeoutInMillis);

                    // The counters are reset before any load starts so that finishTask counts
                    // against this batch.
                    batchSize = parallelAds.size();
                    batchLoadedCount = 0;
                    logDebug("Start Loading " + batchSize + " ads in parallel batch list. " + "WaitTimeout: " + parallelBatchTimeoutInMillis + "ms");
                    for (AdInfo adInfo : parallelAds) {
                        loadAd(adInfo, true);
                    }
                    logDebug("Start waiting for ads in parallel batch list.");
                    long startTime = SystemClock.uptimeMillis();
                    // Capped at 40 s; passing true fails every unfinished task after the wait.
                    waitForLoad(Long.min(parallelBatchTimeoutInMillis, 40000L), true);

                    logDebug("Waiting for parallel batch finished. " + "Waited for: " + (SystemClock.uptimeMillis() - startTime) + "ms");

                    // Because loadedAds is never cleared, this count includes ads loaded in
                    // earlier batches.
                    parallelBatchReport.setLoadedCount(loadedAds.size());
                    parallelBatchReport.finish();
                    reportCollector.addBatchReport(parallelBatchReport);

                    // Another batch runs only if nothing has loaded and BatchManager has more
                    // batches.
                    finishedBatches = !adLoaded && batchManager.hasNextBatch();
                }
            } while (finishedBatches);

            logDebug("Finished processing parallel batches.");

            boolean isAdLoaded;
            List<LoadedAd> parallelLoadedAds;
            synchronized (lock) {
                isAdLoaded = adLoaded;
                parallelLoadedAds = new ArrayList<>(loadedAds);
            }

            if(isAdLoaded) {
                //This order will be used by the AdCache. Don't change this order!
                logDebug("Ads loaded inParallel: " + parallelLoadedAds.size());
                // After sorting with LoadedAdComparator, ranks are 1-based, so the first ad gets
                // rank 1.
                parallelLoadedAds.sort(new BatchManager.LoadedAdComparator());
                for(int i = 0; i < parallelLoadedAds.size(); i++){
                    parallelLoadedAds.get(i).getAdInfo().setRank(i + 1);
                }

                logBidBatch(parallelLoadedAds);

                // In batch mode the ranked list is added in one call; otherwise the ads are added
                // one by one in rank order.
                if(adCache.isBatchMode()){
                    adCache.addAll(parallelLoadedAds);
                }else {
                    for (LoadedAd parallelLoadedAd : parallelLoadedAds) {
                        adCache.add(parallelLoadedAd);
                    }
                }
                //in current implementation the AdCache will always contain all ads loaded in the parallel step
                logDebug("At least one ad loaded using parallel bid - no need to continue with rest of the waterfall.");
                return true;
            }else if (adCache.getRequiredAdCount() <= 0) {
                logDebug("[Banner, LRec or FullScreen] No more required ads.");
                return true;
            }
        } else {
            logDebug("No ads in ParallelBidding list.");
        }
        return false;
    }

    /**
     * Returns false early when ServeOneNetwork is on, the format is unsupported or no ads qualify.
     * Otherwise it requests bids in batches, picks a winning bid, tries the dynamic-floor ads with
     * a floor derived from that bid, and, if none of them loads, loads the winning bid itself; it
     * returns whether an ad loaded.
     */
    private boolean runRealTimeAuction() {
        if (SupportSettings.isServeOneNetworkEnabled()) {
            logDebug("[RealTimeAuction] ServeOneNetwork is Enabled in SupportScreen - Disabling RTA.");
            return false;
        }
        if (!RealTimeAuction.isSupported(adRequest.getAdFormat())) {
            logDebug("[RealTimeAuction] RealTimeAuction NOT Supported for " + adRequest.getAdFormat().getValue());
            return false;
        }
        logDebug("[RealTimeAuction] RealTimeAuction Supported for " + adRequest.getAdFormat().getValue());
        // Passing false selects the ads that get bid requests here; the call with true below
        // selects the dynamic-floor ads.
        final List<AdInfo> rtaAds = RealTimeAuction.filterAds(batchManager.getAllAds(), false);
        if (rtaAds.isEmpty()) {
            logDebug("[RealTimeAuction] No RealTimeAuction ads found.");
            return false;
        }
        logDebug("[RealTimeAuction] __[Start processing RealTimeAuction ads]__");
        final long startTimeStamp = SystemClock.uptimeMillis();
        final long rtaTimeoutInMillis = BatchManager.getTimeout(rtaAds);

        applyMinDisplayTimeout(rtaAds, rtaTimeoutInMillis);
        final RtaReport rtaReport = new RtaReport();
        rtaReport.start();
        rtaReport.setBatchId(batchIdCounter++);
        rtaReport.setAdCount(rtaAds.size());
        rtaReport.setTimeout(rtaTimeoutInMillis * 1.0f / 1000.0f);

        logDebug("[RealTimeAuction] Start Requesting Bids for " + rtaAds.size() + " ads in RealTimeAuction list. " + "WaitTimeout: " + rtaTimeoutInMillis +
                "ms");

        // The auction ads are split into chunks of RealTimeAuction.getBatchSize, and each chunk is
        // requested and awaited before the next.
        final BatchIterator rtaBatchIterator = new BatchIterator(RealTimeAuction.getBatchSize(), rtaAds);

        do {
            final List<AdInfo> rtaBatch = rtaBatchIterator.next();
            logDebug("[RealTimeAuction] Start processing batch no " + rtaBatchIterator.getBatchNumber() + " of " + rtaBatch.size() + " ad(s)");
            synchronized (lock) {
                // Bid requests are parallel tasks, so the waiter wakes once every bid in the chunk
                // has reported.
                batchSize = rtaBatch.size();
                batchLoadedCount = 0;
                for (AdInfo adInfo : rtaBatch) {
                    requestBid(adInfo);
                }
                // Capped at 20 s; passing true fails any bid request still pending after the wait.
                waitForLoad(Long.min(rtaTimeoutInMillis, 20000L), true);
            }
        } while (rtaBatchIterator.hasNext());

        logDebug("[RealTimeAuction] Waiting for RealTimeAuction Bids finished. " + "Waited for: " + (SystemClock.uptimeMillis() - startTimeStamp) +
                "ms");
        List<WinningBid> loadedBids;
        synchronized (lock) {
            // Copied under the lock so the later loops don't race with late onBidLoaded calls.
            loadedBids = new ArrayList<>(bids);
        }
        for (AdInfo adInfo : rtaAds) {
            // Ads whose state is still NOT_SET are left out of this log.
            if (adInfo.getLoadState() != AdLoadState.NOT_SET) {
                logDebug("[RealTimeAuction] --BidRequest for: [" + adInfo.getAdNetwork().getType() + "] returned status:" + adInfo.getLoadState() + "(" + adInfo.getLoadState().getId()
                        + ") " + "info:" + adInfo.getInfo());
            }
        }
        for (WinningBid winningBid : loadedBids) {
            logDebug("[RealTimeAuction]  -Bid LOADED for: [" +
                    winningBid.getAdInfo().getAdNetwork().getType() +
                    "] withBidPrice: " +
                    winningBid.getBidder().getPrice() +
                    (minDisplayTimeReductionEnabled ? " withMinDisplayTimePriceReductionFactor: " + winningBid.getReductionFactor() : "")
            );
        }
        rtaReport.onBidsFinished();
        // Null when no usable bid came back, which leaves the adjusted floor at 0.
        final WinningBid winningBid = RealTimeAuction.findWinningBid(loadedBids);
        float adjustedDynamicFloorPrice = 0;
        if (winningBid != null) {
            // The floor is the bid price scaled by its reduction factor: a 2.0 bid with factor 0.8
            // gives 1.6.
            adjustedDynamicFloorPrice = winningBid.getBidder().getPrice() * winningBid.getReductionFactor();
        }
        final List<AdInfo> dynamicFloorAds = RealTimeAuction.filterAds(batchManager.getAllAds(), true);
        boolean loadedAd = false;
        if (!dynamicFloorAds.isEmpty()) {
            logDebug("[RealTimeAuction] [DynamicFloor] [Start processing DynamicFloor AdNetwork ads]");
            for (AdInfo adInfo : dynamicFloorAds) {
                final String type = adInfo.getAdNetwork().getType();
                // Set floor price for those adnetworks
                if (adjustedDynamicFloorPrice > adInfo.getFloorPrice()) {
                    adInfo.setDynamicFloorPrice(adjustedDynamicFloorPrice);
                    logDebug("[RealTimeAuction] [DynamicFloor] Set dynamicFloorPrice for " + type + " to " + adjustedDynamicFloorPrice + " (winningBid" +
                            (minDisplayTimeReductionEnabled ? " minDisplayTimePriceReductionFactorAdjustedValue" : "") + ") adManagerFloorPriceIs" +
                            ":" + adInfo.getAdManagerFloorPrice());
                } else {
                    logDebug("[RealTimeAuction] [DynamicFloor] Set dynamicFloorPrice for " + type + " to " + adInfo.getFloorPrice() + " (AdManager value)");
                }
                // Dynamic-floor ads are loaded one at a time, and the loop stops at the first one
                // that loads.
                synchronized (lock) {
                    loadAd(adInfo, false);
                    waitForLoad(Math.min(adInfo.getTimeout(), 20000L), false);
                    loadedAd = adLoaded;
                }
                if (loadedAd) {
                    logDebug("[RealTimeAuction] [DynamicFloor] AdLoaded for: " + type + " This is" + " the RTA winner.");
                    // Only if the Ad loads, should its Floor price be set for the "Dynamic Floor" Bid Price
                    adjustedDynamicFloorPrice = adInfo.getFloorPrice();
                    break;
                } else {
                    logDebug("[RealTimeAuction] [DynamicFloor] Ad NOT Loaded for: " + type);
                }
            }
        }
        if (loadedAd) {
            if (null != winningBid) {
                // The loaded floor is scaled back by the reduction factor and 0.5 is added before
                // it becomes the bidder's price: a floor of 1.6 with factor 0.8 gives 2.5.
                adjustedDynamicFloorPrice = (adjustedDynamicFloorPrice / winningBid.getReductionFactor()) + .5f;
                winningBid.getBidder().setPrice(adjustedDynamicFloorPrice, false);
            }
        } else if (winningBid != null) {
            logDebug("[RealTimeAuction] RealTimeAuction returned a successful bid for " + winningBid.getAdInfo().getAdNetwork().getType() + " bidValue: " + winningBid.getBidder()
                    .getPrice() + " starting AdLoad from Bid");
            synchronized (lock) {
                loadWinningBid(winningBid);
                waitForLoad(Math.min(rtaTimeoutInMillis, 20000L), false);
                loadedAd = adLoaded;
            }
        }
        // The winning bid is reported only when an ad actually loaded.
        rtaReport.setResults(dynamicFloorAds, rtaAds, loadedBids, !loadedAd ? null : winningBid);
        rtaReport.setLoadedCount(loadedAd ? 1 : 0);
        rtaReport.finish();
        reportCollector.addBatchReport(rtaReport);

        logDebug("[RealTimeAuction] __[RealTimeAuction finished with " +
                (loadedAd ? "Ad LOADED !" : "no ad.") + " ]__");
        return loadedAd;
    }

    /**
     * Under the lock, this resets the ad's load state, stamps the request time and request, and
     * adds the task to pendingTasks before submitting it. Callers hold the lock from here through
     * waitForLoad, so callbacks, which need the lock, can't run finishTask until the waiter is
     * inside lock.wait, and no notifyAll is missed. A rejection from the saturated pool goes to
     * handleRejection.
     */
    private void startRequest(AdInfo adInfo, boolean isBidRequest, boolean isParallel, WinningBid winningBid) {
        synchronized (lock) {
            boolean isRta = isBidRequest || winningBid != null;
            logDebug((isRta ? "[RealTimeAuction] " : "") + "--Starting " + (isBidRequest ? "bid request" : "to load ad") + ": adNetwork = [" + adInfo.getAdNetwork().getType() + "]");
            adInfo.setLoadState(AdLoadState.NOT_SET);
            adInfo.setRequestTime(System.currentTimeMillis());
            adInfo.setAdRequest(adRequest);

            AdFetchTask task = new AdFetchTask(isParallel, isBidRequest, new BidList(), new BidList(), adInfo, false);

            pendingTasks.add(task);
            BidTask bidTask = new BidTask(task, this, winningBid);
            try {
                executor.submit(bidTask);
            }
            catch (RejectedExecutionException e) {
                bidTask.handleRejection();
            }
        }
    }

    private void loadAd(AdInfo adInfo, boolean isParallel) {
        startRequest(adInfo, false, isParallel, null);
    }

    /**
     * Dropped if the task was already handled, for example after a timeout; otherwise the task is
     * finished without any load being recorded.
     */
    @Override
    public void onAdFailed(AdFetchTask task) {
        if (consumeCallback(task)) {
            return;
        }
        AdInfo adInfo = task.getAdInfo();
        logInfo("Ad failed to load with error: adNetwork = [" + adInfo.getAdNetwork().getType() + "]" + ", [adState=" + adInfo.getLoadState() + "], [adInfo=" +
                adInfo.getInfoText() + "]");
        finishTask(task);
    }

    /**
     * The bid is stored with a reduction factor computed from the ad's minimum display time and
     * the reduction flag.
     */
    @Override
    public void onBidLoaded(Bidder bid, AdFetchTask task) {
        if (consumeCallback(task)) {
            return;
        }
        AdInfo adInfo = task.getAdInfo();
        logDebug("Bid loaded successfully for: " + adInfo.getAdNetwork().getType() + " bidValue: " + bid.getPrice());
        synchronized (lock) {
            bids.add(new WinningBid(bid, adInfo, RealTimeAuction.getReductionFactor(minDisplayTimeReductionEnabled, adInfo.getMinDisplayTime())));
            finishTask(task);
        }
    }

    @Override
    public void onLimitReached(AdFetchTask task) {
        if (consumeCallback(task)) {
            return;
        }
        AdInfo adInfo = task.getAdInfo();
        logDebug("Ad limit reached: adNetwork = [" + adInfo.getAdNetwork().getType() + "]" + ", [adState=" + adInfo.getLoadState() + "]");
        finishTask(task);
    }

    @Override
    public void onAdLoaded(LoadedAd loadedAd, AdFetchTask task) {
        if (consumeCallback(task)) {
            return;
        }
        AdInfo info = task.getAdInfo();
        logDebug("Ad loaded successfully: " + "adNetwork = [" + info.getAdNetwork().getType() + "]" + (info.getInfo() == null ? "" : ", info = [" + info.getInfoText() + "]"));
        AdEventReporter.logEvent("PreFetchAdState.onAdLoaded", null, info, false);
        adRequest.setLoadDuration(System.currentTimeMillis() - adRequest.getStartTime());

        synchronized (lock) {
            // mark the waterfall (aka fetchAd step) as fetchAdLoaded
            adLoaded = true;
            if (loadedAd != null) {
                if(task.isParallel()) {
                    //inParallel ads will always be added to the ad cache after the parallel batch has been processed
                    loadedAds.add(loadedAd);
                }else {
                    adCache.add(loadedAd);
                }
            }
            finishTask(task);
        }
    }

    /**
     * Returns null at once when the cache needs no ads, before the report starts. Otherwise it
     * runs the auction, parallel bidding and the normal waterfall in that order, each only if the
     * previous one loaded nothing, then sends the report. It returns null when an ad loaded and a
     * RequestAdState for the follow-up request when none did.
     */
    @Override
    public AdState nextState() {
        logDebug("--Start--");
        DurationTracker waterfallTimer = new DurationTracker("waterfallDuration");
        waterfallTimer.addProperty("AdType", adRequest.getAdFormat().getValue());
        waterfallTimer.start();
        WaterfallTracker.onWaterfallStarted();

        if (adCache.getRequiredAdCount() <= 0) {
            logDebug("NoRequiredAds returning.");
            logDebug("--End--");
            return null;
        }

        reportCollector.start();
        reportCollector.setRequestId(adRequest.getRequestId());
        reportCollector.setAdType(adRequest.getAdFormat().getValue());
        logDebug("minDisplayTimePriceReductionEnabled: " + minDisplayTimeReductionEnabled);
        if (!runRealTimeAuction()) {
            if (!runParallelBidding()) {
                runNormalWaterfall();
            }
        }
        onWaterfallFinished();
        logDebug("--End--");
        waterfallTimer.stop();
        synchronized (lock) {
            // adLoaded is read under the lock because callback threads may still write it.
            return adLoaded ? null : new RequestAdState(adRequest.getFollowUpRequest());
        }
    }

    /**
     * Changes the ads in place: with a 5000 ms maximum, an ad at 3000 ms is raised to 5000 and one
     * at 6000 ms keeps 6000.
     */
    public void applyMinDisplayTimeout(List<AdInfo> parallelAds, long maxTimeout) {
        parallelAds
                .stream()
                .filter(adInfo -> isBelowTimeout(maxTimeout, adInfo))
                .forEach(adInfo -> overrideTimeout(maxTimeout, adInfo));
    }
}
