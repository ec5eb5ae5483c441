/*
 * A debug screen for the download history. Four buttons call static helpers that build DataRecord
 * tasks with an attached PaperDownloadInfo and store them through the HistoryManager singleton.
 * One helper also starts a download through DownloadHelper, and the others log the stored history
 * or the count of records with status 2. The activity registers with the default EventBus in
 * onCreate, unregisters in onDestroy, and while registered logs each event it receives, naming
 * DownloadEvent types. The helpers are static and take the activity as a parameter, so they share
 * only the singletons, not instance state.
 */
package com.prisanex.background.hd.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseActivity;

import app.data.PaperDownloadManager;
import app.data.HistoryManager;
import app.data.bean.PaperDownloadInfo;
import app.data.bean.DataRecord;
import app.download.DownloadEvent;
import lib.wallpaper.app.core.download.DownloadHelper;
import lib.wallpaper.app.core.download.UrlResolver;
import lib.wallpaper.app.core.setting.activity.TestUrlResolveCallback;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class TestActivity extends BaseActivity {
  /**
   * Set in onCreate; its click calls startTestDownload with a null URI, so the built-in default
   * URL is used.
   */
  public Button startButton;

  /**
   * Hands a fixed short link to UrlResolver.resolve; what happens with the result is up to
   * TestUrlResolveCallback, which is given this activity.
   */
  public static void fetchTiktokVideo(TestActivity activity) {
    String url = "https://vt.tiktok.com/8F2hey/";
    UrlResolver.resolve(url, new TestUrlResolveCallback(activity));
  }

  /**
   * Logs every stored task. An empty list logs only "size = 0". A task without a PaperDownloadInfo logs
   * just its downloadInfoId.
   */
  public static void printDownloadHistory(TestActivity activity) {
    List<DataRecord> histories = HistoryManager.getInstance().getAllTasks();
    Log.e(TestActivity.class.getSimpleName(), " history wallpaper size = " + histories.size());
    for (int i = 0; i < histories.size(); i++) {
      PaperDownloadInfo task = histories.get(i).getDownloadInfo();
      if (task != null) {
        Log.e(TestActivity.class.getSimpleName(), "download info ===========================================" + " ");
        Log.e(TestActivity.class.getSimpleName(), "download info downloadInfoId = " + histories.get(i).downloadInfoId);
        Log.e(TestActivity.class.getSimpleName(), "download info url = " + task.url);
        Log.e(TestActivity.class.getSimpleName(), "download info progress = " + task.progress);
        Log.e(TestActivity.class.getSimpleName(), "download info path = " + task.path);
        // Logs a boolean, not the raw code: it is true only for status 2, the same value
        // printCompleteCount counts, so a status of 1 prints false.
        Log.e(TestActivity.class.getSimpleName(),
            "download info status = " + (task.status == 2));
      } else {
        Log.e(TestActivity.class.getSimpleName(),
            "download info downloadInfoId = " + histories.get(i).downloadInfoId);
      }
    }
  }

  /**
   * Logs how many records PaperDownloadManager reports with status 2.
   */
  public static void printCompleteCount(TestActivity activity) {
    Log.e(TestActivity.class.getSimpleName(), " complete num = " + PaperDownloadManager.getInstance().countByStatus(2));
  }

  /**
   * Stores two records that differ only in URL, each with its own random UUID and a createTime
   * copied from its info; unlike startTestDownload, nothing is downloaded.
   */
  public static void addTestDownloads(TestActivity testActivity) {
    PaperDownloadInfo info1 = new PaperDownloadInfo();
    info1.createTime = System.currentTimeMillis();
    info1.url = "http://www.baidu.com";
    //创建Task
    DataRecord task1 = new DataRecord();
    task1.downloadInfo = info1;
    task1.createTime = info1.createTime;
    task1.category = "dynamicWallpaper";
    task1.uuid = String.valueOf(UUID.randomUUID());
    task1.url = info1.url;
    task1.taskType = 1;
    HistoryManager.getInstance().addTask(task1);

    PaperDownloadInfo info2 = new PaperDownloadInfo();
    info2.createTime = System.currentTimeMillis();
    info2.url = "http://www.baidu1111111.com";
    //创建Task
    DataRecord task2 = new DataRecord();
    task2.downloadInfo = info2;
    task2.createTime = info2.createTime;
    task2.category = "dynamicWallpaper";
    task2.uuid = String.valueOf(UUID.randomUUID());
    task2.url = info2.url;
    task2.taskType = 1;
    HistoryManager.getInstance().addTask(task2);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before the findViewById calls below, or they return null and
    // setOnClickListener throws.
    setContentView(R.layout.activity_test);
    // The EventBus calls here and in onDestroy are guarded by the same EventBus.a().a(this) check, so
    // neither repeats for an activity already in that state.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    startButton = findViewById(R.id.btn_test_start);
    startButton.setOnClickListener(view -> startTestDownload(this, null));

    Button getAllButton = findViewById(R.id.btn_test_get_all);
    getAllButton.setOnClickListener(view -> printDownloadHistory(this));

    Button completeCount = findViewById(R.id.btn_test_complete_num);
    completeCount.setOnClickListener(view -> printCompleteCount(this));

    Button testDb = findViewById(R.id.btn_test_db);
    testDb.setOnClickListener(view -> addTestDownloads(this));

    setSlideable(-1);
  }

  @Override
  public void onDestroy() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  /**
   * Delivered on the main thread. Because the parameter is Object, every event posted to the
   * default bus reaches this method; anything other than a DownloadEvent is logged with its
   * toString.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(Object obj) {
    if (obj instanceof DownloadEvent) {
      int type = ((DownloadEvent) obj).type;
      // Types 0 to 3 are logged as start, downloading, error and complete; any other type is
      // ignored without logging.
      switch (type) {
        case 0:
          Log.e(TestActivity.class.getSimpleName(), " download event start ");
          break;
        case 1:
          Log.e(TestActivity.class.getSimpleName(), " download event downloading ");
          break;
        case 2:
          Log.e(TestActivity.class.getSimpleName(), " download event error ");
          break;
        case 3:
          Log.e(TestActivity.class.getSimpleName(), " download event complete ");
          break;
        default:
          break;
      }
    } else {
      Log.e(TestActivity.class.getSimpleName(), " obj = " + obj);
    }
  }

  /**
   * A null or empty uri falls back to the built-in URL. The record is built the same way as in
   * addTestDownloads and stored, then HistoryManager.buildRequest turns it into a request that is
   * started.
   */
  public static void startTestDownload(TestActivity testActivity, String uri) {
    if (TextUtils.isEmpty(uri)) {
      uri =
          "https://r4---sn-un57en7s.googlevideo.com/videoplayback?c=WEB&clen=45547971&dur=0.000&ei=3iH6XdDDCpq84ALujJrYAQ&expire=1576695358&fexp=23842630&fvip=4&gir=yes&id=o-AMETHJrQsVrt00iqJ8wbs7olYfJU1waGWIYgBO_VB";
    }
    Log.e(TestActivity.class.getSimpleName(), " url = " + uri);
    //创建DownloadInfo
    PaperDownloadInfo info = new PaperDownloadInfo();
    info.createTime = System.currentTimeMillis();
    info.url = uri;
    //创建Task
    DataRecord task = new DataRecord();
    task.downloadInfo = info;
    task.createTime = info.createTime;
    task.category = "dynamicWallpaper";
    task.uuid = String.valueOf(UUID.randomUUID());
    task.url = info.url;
    task.taskType = 1;
    // Stored before DownloadHelper.start runs, so the record is in history even if starting
    // throws.
    HistoryManager.getInstance().addTask(task);
    DownloadHelper.start(HistoryManager.buildRequest(task), null);
  }
}
