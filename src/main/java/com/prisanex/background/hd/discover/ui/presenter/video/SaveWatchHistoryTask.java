/*
 * Writes one playback-history row for a video within its group, run on an IO thread by
 * VideoPlayTracker.saveWatchTime. It finds the newest row with the same video uid and parent uid,
 * then refreshes it or creates a new one. It copies the finished flag from the tracker's
 * finishedMap and stores the current user's id and the segmentation id. The row is then written
 * with insertOrReplace.
 */
package com.prisanex.background.hd.discover.ui.presenter.video;

import android.text.TextUtils;

import app.backup.sync.LoginManager;
import app.data.ShortVideoHistoryManager;
import app.data.bean.PaperTask;
import app.data.bean.UserInfo;
import com.prisanex.background.hd.data.table.ShortVideoPlayHistoryDao;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class SaveWatchHistoryTask extends ThreadUtils.SimpleTask<Object> {
  public final String groupId;
  public final VideoPlayTracker owner;
  public final String segmentationId;
  public final String videoUid;

  public SaveWatchHistoryTask(VideoPlayTracker owner, String groupId, String videoUid, String segmentationId) {
    this.owner = owner;
    this.groupId = groupId;
    this.videoUid = videoUid;
    this.segmentationId = segmentationId;
  }

  /**
   * Nothing happens after the write, so the task's result is ignored.
   */
  @Override
  public void onSuccess(Object obj) {
  }

  @Override
  public Object doInBackground() throws Throwable {
    // A null or empty group or video id skips the write entirely, and the task returns null.
    if (!TextUtils.isEmpty(this.groupId) && !TextUtils.isEmpty(this.videoUid)) {
      UserInfo currentUser = LoginManager.Holder.INSTANCE.getCurrentUser();
      ShortVideoHistoryManager instance = ShortVideoHistoryManager.getInstance();
      QueryBuilder queryBuilder = instance.buildQuery(true);
      WhereCondition uidCondition = ShortVideoPlayHistoryDao.Properties.Uid.eq(this.videoUid);
      WhereCondition[] parentConditions = {ShortVideoPlayHistoryDao.Properties.ParentUid.eq(this.groupId)};
      queryBuilder.where(uidCondition, parentConditions);
      // Sorting newest first means index 0 is the most recent matching row when there are several.
      queryBuilder.orderDesc(ShortVideoPlayHistoryDao.Properties.UpdateTime);
      ArrayList listTasks = (ArrayList) queryBuilder.list();
      PaperTask task;
      if (listTasks.size() > 0) {
        task = (PaperTask) listTasks.get(0);
      } else {
        task = null;
      }
      if (task != null) {
        task.endTime = System.currentTimeMillis();
      } else {
        task = new PaperTask();
        task.setWuid(this.videoUid);
        task.setParentUid(this.groupId);
        task.endTime = System.currentTimeMillis();
      }
      // A video with no entry in finishedMap is stored as not finished.
      Boolean isFinished = (Boolean) owner.finishedMap.get(this.videoUid);
      if (isFinished != null) {
        task.setFinished(isFinished);
      } else {
        task.setFinished(false);
      }
      task.tempPath = currentUser.userId;
      task.savePath = this.segmentationId;
      // A row found by the query is written back over itself with the new end time; otherwise the
      // new row is inserted.
      ShortVideoHistoryManager.getInstance().historyDao.insertOrReplace(task);
      StringBuilder sb = new StringBuilder();
      sb.append("doInBackground: \tgroupId\t");
      sb.append(this.groupId);
      sb.append("\tvideoUid\t");
      sb.append(this.videoUid);
      sb.append("\tfinished\t");
      sb.append(isFinished);
      sb.toString();
    }
    return null;
  }
}
