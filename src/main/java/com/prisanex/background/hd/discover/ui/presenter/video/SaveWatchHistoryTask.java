package com.prisanex.background.hd.discover.ui.presenter.video;

import android.text.TextUtils;

import app.backup.sync.LoginManager;
import app.data.ShortVideoHistoryManager;
import app.data.bean.PaperTask;
import app.data.bean.UserInfo;
import com.prisanex.background.hd.data.table.ShortVideoPlayHistoryDao;

import e.d.a.b.r;

import java.util.ArrayList;

import n.b.b.i.h_2;
import n.b.b.i.j_2;

/**
 * Writes or updates the play-history row for one video within its group.
 */
public class SaveWatchHistoryTask extends r.b_2<Object> {
  public final String groupId;
  public final VideoPlayTracker owner;
  public final String segmentationId;
  public final String videoUid;

  public SaveWatchHistoryTask(VideoPlayTracker owner, String parentId, String id, String segmentationId) {
    this.owner = owner;
    this.groupId = parentId;
    this.videoUid = id;
    this.segmentationId = segmentationId;
  }

  /**
   * The result of the work is not used.
   */
  @Override
  public void h(Object obj) {
  }

  @Override
  public Object b() throws Throwable {
    // Nothing is stored unless both groupId and videoUid are non-empty.
    if (!TextUtils.isEmpty(this.groupId) && !TextUtils.isEmpty(this.videoUid)) {
      String loginTag = LoginManager.TAG;
      UserInfo currentUser = LoginManager.Holder.INSTANCE.getCurrentUser();
      ShortVideoHistoryManager instance = ShortVideoHistoryManager.getInstance();
      String parentId = this.groupId;
      String videoId = this.videoUid;
      h_2 queryBuilder = instance.buildQuery(true);
      j_2 uidCondition = ShortVideoPlayHistoryDao.Properties.Uid.a(videoId);
      j_2[] parentConditions = {ShortVideoPlayHistoryDao.Properties.ParentUid.a(parentId)};
      queryBuilder.a.a(uidCondition, parentConditions);
      // Newest row first by UpdateTime, so an existing row for this video in this group is reused
      // instead of adding a duplicate.
      queryBuilder.i(" DESC", ShortVideoPlayHistoryDao.Properties.UpdateTime);
      ArrayList listTasks = (ArrayList) queryBuilder.b().c();
      PaperTask task;
      if (listTasks.size() > 0) {
        task = (PaperTask) listTasks.get(0);
      } else {
        task = null;
      }
      if (task != null) {
        // Both branches set endTime to the current time; only a new row gets its ids set.
        task.endTime = System.currentTimeMillis();
      } else {
        task = new PaperTask();
        task.setWuid(this.videoUid);
        task.setParentUid(this.groupId);
        task.endTime = System.currentTimeMillis();
      }
      // Videos missing from finishedMap are saved as not finished.
      Boolean isFinished = (Boolean) owner.finishedMap.get(this.videoUid);
      if (isFinished != null) {
        task.setFinished(isFinished);
      } else {
        task.setFinished(false);
      }
      // The row's tempPath and savePath fields carry the user id and the segmentationId.
      task.tempPath = currentUser.userId;
      task.savePath = this.segmentationId;
      ShortVideoHistoryManager.getInstance().historyDao.l(task);
      String trackerTag = VideoPlayTracker.TAG;
      StringBuilder sb = new StringBuilder();
      sb.append("doInBackground: \tgroupId\t");
      sb.append(this.groupId);
      sb.append("\tvideoUid\t");
      sb.append(this.videoUid);
      sb.append("\tfinished\t");
      sb.append(isFinished);
      sb.toString();
    }
    // Always returns null.
    return null;
  }
}
