/*
 * Coordinates adding wallpapers to the auto-cycle playlist. A membership check runs CheckAddedTask
 * off the main thread and reports to the callback on the main thread. An add click requests
 * storage permission, then AddToCycleTask counts the list and calls back into addToCycleList,
 * possibly after DownloadCallback fetches the file. addToCycleList runs AddToPlayListTask, shows
 * feedback, may hand the playlist to the cycle service and reschedules a one-off local reminder
 * through WorkManager.
 */
package cycle.add;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.dialog.AutoCycleListFullDialog;
import com.prisanex.background.hd.main.dialog.BaseDialogFragment;
import com.prisanex.background.hd.main.dialog.NormalAlterDialog;
import com.prisanex.background.hd.main.dialog.SelectWallPaperChangeIntervalDialog;
import com.prisanex.background.hd.module.autoCycleChange.manager.LocalPushWorkManager;

import app.startup.AppConfig;
import app.data.bean.AutoCycleWallPaper;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.SpUtils;
import app.storage.prefs.WallpaperUtils;
import app.ui.util.AppUtils;

import app.base.AppContext;
import app.util.BundleUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.concurrent.TimeUnit;

public class CycleAddPresenter implements CycleAddContract {
    /**
     * Every dialog these steps show uses this manager, including the dialogs shown from
     * AddToCycleTask.
     */
    public final FragmentManager fragmentManager;

    public CycleAddPresenter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void checkIsAddedCycleChangeList(WallPaperBean bean, final CheckResultCallback callback) {
        // The scan runs on a computation thread and its result arrives on the main thread; LATEST
        // backpressure loses nothing because only one value is emitted.
        io.reactivex.Flowable.create(new CheckAddedTask(bean), io.reactivex.BackpressureStrategy.LATEST).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.subscribers.DisposableSubscriber() {

            @Override
            public void onError(Throwable e) {
                // On error the wallpaper is reported as already added, and a null result does the
                // same below.
                callback.onResult(true);
            }

            @Override
            public void onNext(Object o) {
                Boolean added = (Boolean) o;
                if (null != added) {
                    callback.onResult(added);
                } else {
                    callback.onResult(true);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onAddClicked(WallPaperBean bean, final AddClickCallback callback) {
        // The STORAGE permission group must be granted before any counting or downloading starts,
        // and a denial only shows a toast.
        PermissionUtils permission = PermissionUtils.permission(new String[]{"STORAGE"});
        permission.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // AddToCycleTask gets this presenter so it can later call addToCycleList or show
                // the full-list dialog.
                ThreadUtils.executeByIo(new AddToCycleTask(CycleAddPresenter.this, callback, bean));
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort(AppContext.getContext().getResources().getString(R.string.error_permission_storage));
            }
        });
        permission.request();
    }

    public final void addToCycleList(final WallPaperBean bean, final AddClickCallback callback) {
        // The insert runs on a computation thread and the emitted row is handled on the main
        // thread, while an error shows a toast.
        io.reactivex.Flowable.create(new AddToPlayListTask(bean), io.reactivex.BackpressureStrategy.LATEST).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.subscribers.DisposableSubscriber() {

            @Override
            public void onNext(Object o) {
                AutoCycleWallPaper autoCycleWallPaper = (AutoCycleWallPaper) o;
                if (null != autoCycleWallPaper) {
                    // A row with a uid means the insert happened, and an empty uid is the
                    // full-list placeholder from AddToPlayListTask.
                    if (!TextUtils.isEmpty(autoCycleWallPaper.uid)) {
                        // The first successful add shows the guide dialog and clears the flag, and
                        // every later add shows a centered toast.
                        boolean firstAdd = SpUtils.getBoolean2("KEY_FIRST_TIME_ADD", true);
                        if (firstAdd) {
                            SpUtils.putValue("KEY_FIRST_TIME_ADD", false, false);
                            showAddTipDialog(fragmentManager);
                        } else {
                            // 非首次添加时弹出居中的添加成功提示
                            String message = AppContext.getContext().getResources().getString(2131820593);
                            // The toast uses a custom layout, and its text is set only if the
                            // inflated root is a TextView.
                            View view = LayoutInflater.from(AppContext.getContext()).inflate(2131493305, null);
                            if (view instanceof TextView) {
                                ((TextView) view).setText(message);
                            }
                            Toast toast = new Toast(AppContext.getContext());
                            toast.setView(view);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            AppUtils.patchToastHandler(toast);
                            toast.show();
                        }
                        AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("add2_cycle_change_wallpaper_success");
                        // When the cycle wallpaper service is the active wallpaper and this is a
                        // first launch, LoadPlaylistPathsTask reloads the playlist paths and
                        // passes them to startAutoCycle.
                        if (WallpaperUtils.isWallpaperServiceActive(AppContext.getContext(), "com.prisanex.background.hd.module.autoCycleChange.CycleChangeService2")) {
                            if (AppConfig.firstLaunch) {
                                ThreadUtils.executeByIo(new LoadPlaylistPathsTask(CycleAddPresenter.this));
                            }
                        }
                    } else {
                        AutoCycleListFullDialog.newInstance().show(fragmentManager, AutoCycleListFullDialog.TAG);
                    }
                    // This reminder step runs for both outcomes. Any pending unique work under
                    // LocalPushWorkManager.TAG is cancelled, and its stored push time is reset to
                    // 0 before a new reminder may be scheduled.
                    WorkManager workManager = WorkManager.getInstance();
                    String workName = LocalPushWorkManager.TAG;
                    workManager.cancelUniqueWork(workName);
                    SpUtils.putValue("PLAYLIST_LOCAL_PUSH_TIME", 0L, false);
                    // Scheduling needs a positive configured interval and a cleared first-add
                    // flag. A new reminder is made only when the time since the stored push time
                    // exceeds the last delay saved in KEY_LAST_INTERVAL.
                    if (AppConfig.localPushInterval > 0 && !SpUtils.getBoolean2("KEY_FIRST_TIME_ADD", true)) {
                        long meta_play_list_push_time = SpUtils.getLongWithDefault("PLAYLIST_LOCAL_PUSH_TIME", 0L);
                        long last_interval = SpUtils.getLong2("KEY_LAST_INTERVAL");
                        long now = System.currentTimeMillis();
                        if ((now - meta_play_list_push_time) > last_interval) {
                            long delay = 0;
                            long nowTime = System.currentTimeMillis();
                            if (TextUtils.equals(AppConfig.localPushTimeUnit, "day")) {
                                // In day units the delay runs to a period boundary shifted by
                                // eight interval_an_hour_num. It is interval times
                                // interval_ever_day_num, minus how far the shifted current time is
                                // into its period. For example, with interval 1 and the shifted
                                // time a quarter into the period, the delay is three quarters of
                                // it.
                                delay = AppConfig.localPushInterval * SelectWallPaperChangeIntervalDialog.interval_ever_day_num - ((nowTime + (8 * SelectWallPaperChangeIntervalDialog.interval_an_hour_num)) % SelectWallPaperChangeIntervalDialog.interval_ever_day_num);
                            } else if (TextUtils.equals(AppConfig.localPushTimeUnit, "hour")) {
                                // Hour and minute units give a plain multiple. Any other unit
                                // leaves the delay at 0, so nothing is scheduled, but 0 is still
                                // stored as the last interval.
                                delay = SelectWallPaperChangeIntervalDialog.interval_an_hour_num * AppConfig.localPushInterval;
                            } else if (TextUtils.equals(AppConfig.localPushTimeUnit, "minute")) {
                                delay = SelectWallPaperChangeIntervalDialog.interval_minute * AppConfig.localPushInterval;
                            }
                            TimeUtils.millis2String(nowTime + delay, TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss"));
                            // The delay is saved before scheduling so the next add compares
                            // against it.
                            SpUtils.putValue("KEY_LAST_INTERVAL", delay, false);
                            if (delay > 0) {
                                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LocalPushWorkManager.class)
                                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                                        .setInputData(new Data.Builder().putString("action", "action_notification").build())
                                        .build();
                                // REPLACE keeps a single pending reminder under this name, with
                                // the action_notification input for LocalPushWorkManager, and the
                                // push time is stored only when work was enqueued.
                                WorkManager.getInstance().enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, request);
                                long pushTime = System.currentTimeMillis();
                                SpUtils.putValue("PLAYLIST_LOCAL_PUSH_TIME", pushTime, false);
                            }
                        }
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(AppContext.getContext().getResources().getString(2131820592));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds the first-add guide with a title, a description, a positive button and an ignore
     * button. The positive button's shared listener opens the playlist screen, and the ignore
     * button's listener only dismisses the dialog.
     */
    private void showAddTipDialog(FragmentManager fragmentManager) {
        BaseDialogFragment dialog = NormalAlterDialog.newInstance(AppContext.getContext().getResources().getString(R.string.ever_add_title), BundleUtils.getString(R.string.ever_add_describe),
                BundleUtils.getString(R.string.ever_add_positive_button), AppContext.getContext().getResources().getString(R.string.common_ignore));
        dialog.setPositiveButtonListener(AddNowClickListener.INSTANCE);
        dialog.setNegativeButtonListener(IgnoreClickListener.INSTANCE);
        dialog.show(fragmentManager, NormalAlterDialog.TAG);
    }

}
