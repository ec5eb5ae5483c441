/*
 * Process-wide countdown shared by screens that register as weakly held listeners.
 * fetchRemainingTime asks the server for the remaining seconds. A non-empty answer goes to
 * startCountdown, which replaces the executor and schedules CountdownTask once a second.
 * CountdownTask in turn calls fetchRemainingTime or startCountdown again when the count reaches
 * -1. failCount is shared by the network callbacks and the ticks and limits retries. Every
 * listener callback is posted to the UI thread of its Activity.
 */
package app.startup;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prisanex.background.hd.common.bean.SearchResultResponse;
import com.prisanex.background.hd.common.ui.GridPicLinearLayout;

import app.net.ApiUrls;
import app.net.HttpClient;
import app.storage.prefs.SpUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LuckyTimer {
    public static class Holder {
        /**
         * Created on first access to Holder; class initialization guarantees a single instance.
         */
        public static final LuckyTimer INSTANCE = new LuckyTimer();
    }

    /**
     * startTime is in epoch milliseconds and totalSeconds is the value of the latest start;
     * CountdownTask derives remainingSeconds from both.
     */
    public long startTime;
    public long totalSeconds;
    public long remainingSeconds;
    /**
     * Nothing is scheduled on this first executor; startCountdown shuts it down and creates its
     * own.
     */
    public ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    /**
     * Weak references let closed screens be collected; dead or finishing entries are removed while
     * iterating, which CopyOnWriteArrayList permits.
     */
    public List<WeakReference<TimerListener>> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so the tick thread and the network callback see each other's writes.
     */
    public volatile int failCount = 0;

    private LuckyTimer() {
    }

    public static void startCountdown(LuckyTimer luckyTimer, String seconds) {
        // 启动倒计时
        luckyTimer.startTime = System.currentTimeMillis();
        // A non-numeric value throws NumberFormatException after startTime is set but before the
        // executor is replaced.
        luckyTimer.remainingSeconds = Long.parseLong(seconds);
        luckyTimer.totalSeconds = luckyTimer.remainingSeconds;
        if (luckyTimer.executor != null) {
            // shutdown() lets a tick that is already running finish and cancels the later ones.
            luckyTimer.executor.shutdown(); // Shut down any existing executor
        }
        luckyTimer.executor = Executors.newScheduledThreadPool(1);
        // The first tick runs at once and then every 1000 ms.
        luckyTimer.executor.scheduleAtFixedRate(new CountdownTask(luckyTimer), 0, 1000, TimeUnit.MILLISECONDS);
    }

    /** Starts (or resumes) the countdown from the server's remaining time. */
    public void start() {
        fetchRemainingTime();
    }

    // Method to fetch remaining time from the server
    public void fetchRemainingTime() {
        HashMap<String, Object> params = new HashMap<>();
        HttpClient httpClient = HttpClient.getInstance();
        // Posts an empty parameter map; the response handler restarts the countdown and the
        // failure handler retries.
        httpClient.post(ApiUrls.recommendTimerUrl, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle request failure
                failCount += 1;
                // The first failure moves failCount from 0 to 1 and retries; the second moves it
                // to 2 and stops. A success does not reset it, only CountdownTask does at -1.
                if (failCount < 2) {
                    fetchRemainingTime();
                }
                // Listeners hear about every failure, including one that is then retried.
                for (WeakReference<TimerListener> ref : listeners) {
                    if (ref == null || ref.get() == null) {
                        listeners.remove(ref);
                        continue;
                    }
                    LuckyTimer.TimerListener listener = ref.get();
                    if (listener instanceof Activity) {
                        Activity activity = (Activity) listener;
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            listeners.remove(ref);
                            continue;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadDataFail();
                            }
                        });
                    }
                    // A GridPicLinearLayout is notified through its context, which must be a live
                    // Activity.
                    if (listener instanceof GridPicLinearLayout) {
                        GridPicLinearLayout gridLayout = (GridPicLinearLayout) listener;
                        Activity activity = gridLayout.getContext() instanceof Activity
                                ? (Activity) (gridLayout.getContext()) : null;
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            listeners.remove(ref);
                            continue;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadDataFail();
                            }
                        });
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parse the response
                try {
                    // Any exception below, including a non-numeric remainingTime, is handled as a
                    // request failure.
                    String responseBody = response.body().string();
                    Gson gson = new Gson();
                    SearchResultResponse searchResultResponse = gson.fromJson(responseBody, SearchResultResponse.class);
                    // An empty or malformed list changes nothing and notifies no listener.
                    if (searchResultResponse != null && searchResultResponse.data != null
                            && searchResultResponse.data.list != null
                            && searchResultResponse.data.list.size() != 0 && searchResultResponse.data.list.get(0) != null) {
                        // Extract remaining time from the response
                        SearchResultResponse.Result result = searchResultResponse.data.list.get(0);
                        // Restart the countdown with the server's remaining time
                        if (!TextUtils.isEmpty(result.remainingTime)) {
                            startCountdown(LuckyTimer.this, result.remainingTime);
                            // Written only after a restart; an empty remainingTime skips both, yet
                            // listeners below still get onDataChanged.
                            SpUtils.putValue("pauseLuckTimer", 0L, false);
                        }
                        for (WeakReference<TimerListener> ref : listeners) {
                            if (ref == null || ref.get() == null) {
                                listeners.remove(ref);
                                continue;
                            }
                            LuckyTimer.TimerListener listener = ref.get();
                            if (listener instanceof Activity) {
                                Activity activity = (Activity) listener;
                                if (activity.isFinishing() || activity.isDestroyed()) {
                                    listeners.remove(ref);
                                    continue;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDataChanged(searchResultResponse);
                                    }
                                });
                            }
                            if (listener instanceof GridPicLinearLayout) {
                                GridPicLinearLayout gridLayout = (GridPicLinearLayout) listener;
                                Activity activity = gridLayout.getContext() instanceof Activity
                                        ? (Activity) (gridLayout.getContext()) : null;
                                // A null, non-Activity or finishing context drops the listener
                                // without notifying it.
                                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                                    listeners.remove(ref);
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDataChanged(searchResultResponse);
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Routes parse errors through the same retry count and onLoadDataFail notices;
                    // a null body also ends up here.
                    onFailure(call, new IOException(e));
                }

            }
        });
    }

    /**
     * Only listeners that are an Activity, or a GridPicLinearLayout inside a live Activity, are
     * called.
     */
    public interface TimerListener {
        /**
         * Values can be negative, down to -12, because ticks continue until the remainder falls
         * below -12.
         */
        void onTimeChanged(long remainingSeconds);

        void onDataChanged(SearchResultResponse response);

        void onLoadDataFail();

    }

}
