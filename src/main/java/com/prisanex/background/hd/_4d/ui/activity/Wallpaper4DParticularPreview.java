/*
 * Previews a single 4D wallpaper named by uid. getIntentData reads the uid, the action and an
 * optional comment id, then initRecyclerview builds the adapter and starts the detail request. On
 * success, the first detail's item is added at position 0 and, for the comment or reply actions,
 * its comment panel is opened. A result of 200 for request 901 triggers the inherited report
 * handling, and the static launch methods build the matching intent.
 */
package com.prisanex.background.hd._4d.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisanex.background.hd._4d.ui.adapter.Preview4DWallpaperAdapter;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.DetailWallPaperBean;

import app.ui.listeners.ItemChildClickListener;
import app.search.footer.LoadMoreView2;
import network.api.ResultCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class Wallpaper4DParticularPreview extends Wallpaper4DPreviewActivity {

    private static final String TAG = Wallpaper4DParticularPreview.class.getSimpleName();
    private String wUid;
    private String action;
    /**
     * Extra keys. The KEY_ACTION extra is expected to hold one of the ACTION_ constants, which
     * decide whether comments open after loading.
     */
    public static final String KEY_ACTION = "KEY_4D_WALLPAPER_KIND";
    public static final String KEY_4D_WALLPAPER_UID = "KEY_4D_WALLPAPER_UID";
    /**
     * Kind string sent with the detail request.
     */
    public static final String WALL_PAPER_4D_KIND = "wallpaper_4d";
    public static final String COMMENT_PARTICULAR_ID = "commentParticularId";
    public static final String ACTION_OPEN_COMMENT = "actionOpenComment";
    public static final String ACTION_OPEN_REPLY = "actionOpenReply";
    public static final String ACTION_OPEN_WORK_ONLY = "actionOpenWorkOnly";
    public static final String COMMENT_TOP_ID = "commentTopId";

  /**
   * Passes a null comment id, so no comment-id extra is added.
   */
  public static void launch(Context context, String wallpaperUid, String action) {
    launch(context, wallpaperUid, null, action);
  }

  /**
   * 打开评论
   */
  private void openComment() {
    // Position 0 holds the item added by the detail request. If the adapter is still empty,
    // nothing opens.
    WallPaperBean item = preview4DWallpaperAdapter.getItem(0);
    if (item != null) {
      openCommentByUid(preview4DWallpaperAdapter, 0, item, particularId, action);
    }
  }

  private void startRequestData() {
    // The loading view takes one state here, another on any response even when the body has no
    // data, and a third only on request failure.
    loadingView.setState(10000);

    commonWallpaperNetHelper.loadItemDetail(wUid, WALL_PAPER_4D_KIND, null,
        new ResultCallback<DetailWallPaperBean>() {
          @Override
          public void onSuccess(Call<DetailWallPaperBean> call,Response<DetailWallPaperBean> response) {
            loadingView.setState(10003);
            DetailWallPaperBean detail = response.body();
            // If any level of the body is missing or the list is empty, nothing is added and the
            // screen stays empty.
            if (detail != null) {
              DetailWallPaperBean.DetailData data = detail.data;
              if (data != null) {
                List<DetailWallPaperBean.Detail> list = data.list;
                if (list != null && list.size() > 0) {
                  // Only the first detail is used. Its delayed load targets position 0, the item
                  // just added.
                  preview4DWallpaperAdapter.addData(detail.data.list.get(0).item);
                  preview4DWallpaperAdapter.postDelayLoadData(0);
                  // Runs after the item is added, so openComment can find it at position 0.
                  if (TextUtils.equals(action, ACTION_OPEN_COMMENT) || TextUtils.equals(action, ACTION_OPEN_REPLY)) {
                    openComment();
                  }
                }
              }
            }
          }

          @Override
          public void onFailure(Call<DetailWallPaperBean> call, Throwable t) {
            loadingView.setState(10001);
          }
        });
  }

  @Override
  public void getIntentData(@NonNull Intent intent) {
    super.getIntentData(intent);
    if (intent.hasExtra(KEY_4D_WALLPAPER_UID)) {
      wUid = intent.getStringExtra(KEY_4D_WALLPAPER_UID);
    }

    if (intent.hasExtra(KEY_ACTION)) {
      action = intent.getStringExtra(KEY_ACTION);
    }
    if (intent.hasExtra(COMMENT_PARTICULAR_ID)) {
      particularId = intent.getStringExtra(COMMENT_PARTICULAR_ID);
    }
  }

  @Override
  public void initRecyclerview() {
    preview4DWallpaperAdapter = new Preview4DWallpaperAdapter(editPublish, showReport, showMenuPublish);
    preview4DWallpaperAdapter.setEnableLoadMore(true);
    preview4DWallpaperAdapter.setLoadMoreView(new LoadMoreView2(true));
    preview4DWallpaperAdapter.bindToRecyclerView(mRecycleList);
    preview4DWallpaperAdapter.setOnItemChildClickListener(new ItemChildClickListener(this));
    startRequestData();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 901 with result 200 triggers the report handling with -1.
    if (requestCode == 901 && resultCode == 200) {
      doReportAction(-1);
    }
  }

  public static void launch(Context context, String wallpaperUid, String particularId, String action) {
    Intent intent = new Intent(context, Wallpaper4DParticularPreview.class);
    intent.putExtra(KEY_4D_WALLPAPER_UID, wallpaperUid);
    intent.putExtra(KEY_ACTION, action);
    // The comment-id extra is omitted when null, which matches the presence check when reading the
    // intent.
    if(particularId != null) {
      intent.putExtra(COMMENT_PARTICULAR_ID, particularId);
    }
    // Starting an activity from an Application context requires the new-task flag.
    if (context instanceof Application) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
