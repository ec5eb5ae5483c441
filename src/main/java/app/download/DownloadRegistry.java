package app.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.prisanex.background.hd.common.bean.WallPaperBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import app.common.utils.RingtoneUtils;
import app.data.HistoryManager;
import app.data.bean.DataRecord;
import app.data.bean.PaperDownloadInfo;
import shared.common.download.core.task.DownloadTask;

/**
 * The running video downloads of the live screens, by wallpaper uid. A download writes the
 * wallpaper's video to the app's download folder, posts DownloadEvents on the main thread and, when
 * done, stores the wallpaper in the download history.
 */
public final class DownloadRegistry {
    public static final HashMap<String, DownloadTask> tasks = new HashMap<>();
    /** Uids whose task was stopped while its screen was away; resume() starts them again. */
    public static final List<String> taskIds = new ArrayList<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DownloadRegistry() {
    }

    /**
     * Downloads the bean's video (downloadInfo.url, else dynamicWallpaper.video/image url, else path).
     * The task id is put into downloadInfo.gid; events carry it as taskId and the uid as message.
     *
     * @param saveRecord whether the finished file goes into the download history
     */
    public static synchronized void downloadWallpaper(WallPaperBean bean, boolean saveRecord, Map<String, String> headers) {
        downloadWallpaper(bean.uid, bean, saveRecord, headers);
    }

    /**
     * As above, for a copy of a listed wallpaper: events carry sourceUid, the listed one's uid, as
     * message, and its history record is kept under it.
     */
    public static synchronized void downloadWallpaper(String sourceUid, WallPaperBean bean, boolean saveRecord, Map<String, String> headers) {
        String url = sourceOf(bean);
        if (bean.downloadInfo == null) {
            bean.downloadInfo = new PaperDownloadInfo();
            bean.downloadInfo.createTime = System.currentTimeMillis();
        }
        long id = NEXT_ID.incrementAndGet();
        bean.downloadInfo.gid = String.valueOf(id);
        if (TextUtils.isEmpty(url)) {
            post(event(2, id, bean, null, sourceUid));
            return;
        }
        String uid = bean.uid;
        File file = new File(RingtoneUtils.getAppDownloadPath(), uid + ".mp4");
        DownloadTask task = new DownloadTask(id, url, file, headers, new DownloadTask.Listener() {
            @Override
            public void onProgress(DownloadTask t, int percent) {
                DownloadEvent e = event(1, t.id, bean, url, sourceUid);
                e.stage = percent;
                e.progress = percent;
                post(e);
            }

            @Override
            public void onCompleted(DownloadTask t) {
                synchronized (DownloadRegistry.class) {
                    tasks.remove(uid);
                }
                bean.downloadInfo.path = t.file.getAbsolutePath();
                bean.downloadInfo.url = url;
                bean.downloadInfo.status = 2;
                bean.downloadInfo.progress = 100;
                bean.downloadInfo.finishTime = System.currentTimeMillis();
                bean.path = t.file.getAbsolutePath();
                if (saveRecord) {
                    DataRecord record = HistoryManager.toRecord(bean);
                    // The listed wallpaper's uid, which findByRemoteUid and the lists look the download up by.
                    record.localPath = sourceUid;
                    HistoryManager.getInstance().save(record);
                }
                DownloadEvent e = event(3, t.id, bean, url, sourceUid);
                e.filePath = t.file.getAbsolutePath();
                e.fileName = t.file.getName();
                e.path = e.filePath;
                e.stage = 100;
                post(e);
            }

            @Override
            public void onFailed(DownloadTask t, Exception ex) {
                synchronized (DownloadRegistry.class) {
                    tasks.remove(uid);
                }
                DownloadEvent e = event(2, t.id, bean, url, sourceUid);
                post(e);
            }
        });
        tasks.put(uid, task);
        task.start();
    }

    public static synchronized void pause(String uid) {
        DownloadTask task = tasks.get(uid);
        if (task != null) {
            task.stop();
        }
    }

    public static synchronized void resume(String uid) {
        DownloadTask task = tasks.get(uid);
        if (task != null && taskIds.remove(uid)) {
            task.start();
        }
    }

    public static synchronized void remove(String uid) {
        DownloadTask task = tasks.remove(uid);
        taskIds.remove(uid);
        if (task != null) {
            task.stop();
        }
    }

    private static String sourceOf(WallPaperBean bean) {
        if (bean.downloadInfo != null && !TextUtils.isEmpty(bean.downloadInfo.url)) {
            return bean.downloadInfo.url;
        }
        if (bean.dynamicWallpaper != null && bean.dynamicWallpaper.video != null
                && !TextUtils.isEmpty(bean.dynamicWallpaper.video.url)) {
            return bean.dynamicWallpaper.video.url;
        }
        if (bean.dynamicWallpaper != null && bean.dynamicWallpaper.image != null
                && !TextUtils.isEmpty(bean.dynamicWallpaper.image.url)) {
            return bean.dynamicWallpaper.image.url;
        }
        return bean.path;
    }

    private static DownloadEvent event(int code, long id, WallPaperBean bean, String url, String sourceUid) {
        DownloadEvent e = new DownloadEvent(code, id, sourceUid);
        e.url = url;
        e.sourceUrl = bean.downloadInfo != null ? bean.downloadInfo.sourceUrl : null;
        return e;
    }

    private static void post(DownloadEvent event) {
        MAIN.post(() -> EventBus.getDefault().post(event));
    }
}
