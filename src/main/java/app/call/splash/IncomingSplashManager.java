/*
 * Saves a chosen video or path as the app's default incoming-call splash in the greenDAO table,
 * optionally makes its audio the system ringtone, and then starts the call-listening service.
 * setAsRingtone does the work on an IO thread: it reuses the first row marked defaultSplash or
 * creates one, fills it, and writes it with insertOrReplace. On success it shows a toast, stores
 * the open flag in prefs, starts AnswerCallSplashService and runs the callback. A false result or
 * a thrown error only runs the callback. showIncomingSplash is the path-only entry and never
 * touches the ringtone.
 */
package app.call.splash;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.data.table.IncomingSplashDao;
import com.prisanex.background.hd.module.incomingScreen.service.AnswerCallSplashService;

import app.backup.sync.LoginManager;
import app.data.PaperDownloadManager;
import app.data.bean.PaperDownloadInfo;
import app.download2.StorageUtils;
import app.data.bean.IncomingSplash;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.SpUtils;
import app.base.AppContext;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ThreadUtils;
import app.wallpaper.util2.WallpaperUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public class IncomingSplashManager {

    /**
     * The task argument is ignored and the manager keeps no fields, so the shared InstanceHolder
     * copy passes null.
     */
    public IncomingSplashManager(IncomingSplashTask task) {
    }

    /**
     * Runs once when setAsRingtone finishes, whether the work succeeded, returned false or threw.
     */
    public interface SplashDoneCallback {
        void onDone();
    }

    /**
     * Eagerly created shared manager. A null task is fine because the constructor does not use it.
     */
    public static class InstanceHolder {
        public static IncomingSplashManager instance = new IncomingSplashManager(null);
    }


    /**
     * isVideoIp selects a video splash (type 1, with thumbnail and audio) instead of a plain path
     * (type 0). keepAlive is stored as setVideoOnly and skips the ringtone step. The callback,
     * when not null, runs from both onFail and onSuccess.
     */
    public final void setAsRingtone(PaperDownloadInfo appConfig, final boolean isVideoIp, final boolean keepAlive, final SplashDoneCallback callback) {
        // All database, file and MediaStore work runs in doInBackground on a ThreadUtils IO
        // thread. The outcome is handed to onSuccess or onFail, and exactly one of them runs.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
                              @Override
                              public Object doInBackground() throws Throwable {
                                  IncomingSplash curSplash = null;
                                  // Only the first row flagged defaultSplash is reused, so its
                                  // existing key makes insertOrReplace overwrite it. With no such
                                  // row, a new IncomingSplash is inserted.
                                  QueryBuilder queryBuilder = app.data.IncomingSplashManager.getInstance().newQuery(true);
                                  queryBuilder.where(IncomingSplashDao.Properties.DefaultSplash.eq(Boolean.TRUE), new WhereCondition[0]);
                                  List<IncomingSplash> list = queryBuilder.list();
                                  if (list.size() > 0) {
                                      curSplash = list.get(0);

                                  }
                                  if (curSplash == null) {
                                      curSplash = new IncomingSplash();
                                  }
                                  if (isVideoIp) {
                                      String path;

                                      String thumbPath = appConfig.thumbnail;
                                      // The video source comes from path first, then from name. If
                                      // both are empty, returning false makes onSuccess skip the
                                      // toast and service start and only run the callback.
                                      if (!TextUtils.isEmpty(appConfig.path)) {
                                          curSplash.path = appConfig.path;
                                      } else if (!TextUtils.isEmpty(appConfig.name)) {
                                          curSplash.path = appConfig.name;
                                      } else {
                                          return false;
                                      }
                                      // An existing thumbnail is reused only when thumbnail is
                                      // non-empty and the file exists. Otherwise a frame is extracted
                                      // from the video.
                                      if (!TextUtils.isEmpty(thumbPath) && FileUtils.isFileExists(thumbPath)) {
                                          path = thumbPath;
                                      } else {
                                          // A new thumbnail goes under the app's external files
                                          // thumbnail folder and is named after the current
                                          // millisecond time.
                                          path = PathUtils.getExternalAppFilesPath() + "/thumbnail/" + System.currentTimeMillis() + ".jpg";
                                          MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                          try {
                                          // A source starting with "content" needs the
                                          // Context-and-Uri overload of setDataSource. Anything
                                          // else is treated as a file path.
                                          if (curSplash.path.startsWith("content")) {
                                              mmr.setDataSource(AppContext.getApp(), Uri.parse(curSplash.path));
                                          } else {
                                              mmr.setDataSource(curSplash.path);
                                          }
                                          // Grabs the frame nearest 80000 microseconds (0.08 s)
                                          // into the video. The finally block releases the
                                          // retriever even if decoding throws, and that throw then
                                          // reaches onFail.
                                          AppContext.saveBitmap(mmr.getFrameAtTime(80000L), path, Bitmap.CompressFormat.WEBP);
                                          } finally {
                                              mmr.release();
                                          }
                                          // Writing the new thumbnail path back into the download
                                          // record and saving it lets a later call take the reuse
                                          // branch instead of extracting again.
                                          appConfig.thumbnail = path;
                                          //更新
                                          PaperDownloadManager.getInstance().save(appConfig);
                                      }
                                      curSplash.thumbNail = path;
                                      // The record's audioPath carries the audio file path.
                                      curSplash.audioPath = appConfig.audioPath;
                                      curSplash.type = 1;
                                  } else {
                                      curSplash.path = appConfig.name;
                                      curSplash.type = 0;
                                  }
                                  if (keepAlive) {
                                      curSplash.setVideoOnly = true;
                                  } else {
                                      curSplash.setVideoOnly = false;
                                  }
                                  // The row is re-marked as default and gets a new random dataId
                                  // on every save, even when an existing row is overwritten.
                                  // userId is read from the login manager at save time.
                                  curSplash.defaultSplash = true;
                                  curSplash.dataId = UUID.randomUUID().toString();
                                  curSplash.userId = LoginManager.InstanceHolder.instance.getUserId();
                                  app.data.IncomingSplashManager.getInstance().daoSession.incomingSplashDao.insertOrReplace(curSplash);

                                  // The ringtone is changed only when keepAlive is false and the
                                  // audio file exists.
                                  if (!keepAlive) {
                                      File audioFile = new File(appConfig.audioPath);
                                      if (audioFile.exists()) {

                                          //设置成为系统默认的铃声
                                          String title = "Acme-" + audioFile.getName();
                                          // On the video branch this equals appConfig.audioPath,
                                          // so file names the same audio just checked to exist.
                                          String path = curSplash.audioPath;
                                          Context ctx = AppContext.getApp();

                                          File file = new File(path);
                                          // On Android 10 and later, when legacy storage is
                                          // false, the file is copied to a ringtones subfolder and
                                          // that URI is used. Otherwise a MediaStore row is
                                          // written for the file path.
                                          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !StorageUtils.isLegacyStorage()) {
                                              // For song.mp3 with external storage available, this
                                              // builds <public Ringtones dir>/acme/song.mp3.
                                              // insertRingtoneUri uses only the file name and the
                                              // acme folder from that path.
                                              StringBuilder sb = new StringBuilder();
                                              // The prefix is empty when SDCardUtils.isSDCardEnableByEnvironment() is false, leaving
                                              // only the subfolder and file name.
                                              sb.append(!SDCardUtils.isSDCardEnableByEnvironment() ? "" : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).getAbsolutePath());
                                              sb.append("/acme/");
                                              sb.append(file.getName());
                                              // The new MediaStore entry starts empty, so the
                                              // audio must be copied into it before it is made the
                                              // default ringtone.
                                              Uri uri = insertRingtoneUri(AppContext.getApp(), sb.toString());
                                              WallpaperUtils.copyFileToUri(file, uri);
                                              RingtoneManager.setActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE, uri);
                                          } else {
                                              // Pre-Q or legacy storage: the file is registered
                                              // where it already lives, by its DATA path, and
                                              // flagged only as a ringtone.
                                              ContentValues values = new ContentValues();
                                              values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());  // 相当于记录存库的数据，在插入新纪录没出现
                                              values.put(MediaStore.MediaColumns.TITLE, title);
                                              values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                              values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                              values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                              values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                              values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                                              // getContentUriForPath chooses the internal or the
                                              // external audio table from the file's location.
                                              Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                                              Uri newUri = ctx.getContentResolver().insert(uri, values);
                                              String msg = "setDefaultRingtone: \tnewUri\t" + newUri;

                                              if (newUri == null) {
                                                  // 防止重复insert而报错走else
                                                  Cursor cursor = null;
                                                  try {
                                                      // Finds the existing row with the same DATA path,
                                                      // updates it with the same values, and builds its
                                                      // content URI from _ID. For example, id 42 gives
                                                      // <table uri>/42.
                                                      cursor = ctx.getContentResolver().query(uri, null,
                                                              MediaStore.MediaColumns.DATA + "=?", new String[]
                                                                      {path}, null);
                                                      if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                                                          String id = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                                                          id = new String(id.getBytes(), StandardCharsets.UTF_8);
                                                          ctx.getContentResolver().update(uri, values, MediaStore.MediaColumns._ID + "=?", new String[]{id});
                                                          newUri = ContentUris.withAppendedId(uri, Long.parseLong(id));
                                                      }
                                                  } catch (Exception ignored) {
                                                      ignored.printStackTrace();
                                                  } finally {
                                                      if (cursor != null) {
                                                          cursor.close();
                                                      }
                                                  }
                                              }
                                              msg = " uri = " + uri + " new uri = " + newUri;

                                              // The last resort is a file URI of the audio itself,
                                              // used when neither the insert nor the lookup
                                              // produced a content URI.
                                              if (newUri == null) {
                                                  newUri = Uri.fromFile(file);
                                              }
                                              msg = " path = " + path + " title = " + title + " " + file.exists() + " uri = " + newUri;
                                              RingtoneManager.setActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE, newUri);
                                          }
                                      }
                                  }
                                  return true;
                              }

                              @Override
                              public void onFail(Throwable e) {
                                  // Logs the error under the IncomingSplash tag. There is no toast
                                  // or service start, but the callback still runs.
                                  LogUtils.log(LogUtils.E, LogUtils.getConfig().getGlobalTag(), new Object[]{"IncomingSplash", e});
                                  if (callback != null) {
                                      callback.onDone();
                                  }
                              }

                              @Override
                              public void onSuccess(Object results) {
                                  Boolean res = (Boolean) results;
                                  // Anything other than Boolean.TRUE, including the false from a
                                  // missing source, takes this early exit.
                                  if (!Boolean.TRUE.equals(res)) {
                                      if (callback != null) {
                                          callback.onDone();
                                      }
                                      return;
                                  }
                                  // On success the steps run in this order: toast, store
                                  // keyOpenIncomingSplash as true, start the listening service,
                                  // run the callback, then log the analytics event.
                                  ToastUtils.showShort(R.string.toast_apply_success);
                                  SpUtils.putValue("keyOpenIncomingSplash", Boolean.TRUE, true);
                                  startCallBack();
                                  if (callback != null) {
                                      callback.onDone();
                                  }
                                  AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("set_incoming_success");
                              }
                          }
        );

    }


    /**
     * 开启全局来电监听服务
     */
    private void startCallBack() {
        // Any exception from starting the service is swallowed, so a refused start still leaves
        // setAsRingtone reporting success.
        try {
            Intent intent = new Intent(AppContext.getApp(), AnswerCallSplashService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 26 the service must be started with startForegroundService, which requires
            // it to call startForeground shortly after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppContext.getApp().startForegroundService(intent);
            } else {
                AppContext.getApp().startService(intent);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Wraps a plain path in a new download record and saves it as a type 0 splash with keepAlive
     * true. The ringtone is left alone and setVideoOnly is set to true.
     */
    public void showIncomingSplash(String path, SplashDoneCallback callback) {
        PaperDownloadInfo appConfig = new PaperDownloadInfo();
        appConfig.name = path;
        setAsRingtone(appConfig, false, true, callback);

    }

    /** A new ringtone entry in MediaStore for {@code path} (under Ringtones/), to copy the audio into. */
    private static Uri insertRingtoneUri(Context context, String path) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        // RELATIVE_PATH uses only the immediate parent folder's name. For example,
        // .../acme/song.mp3 becomes Ringtones/acme, and the rest of the built path is ignored.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES + "/" + file.getParentFile().getName());
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

}
