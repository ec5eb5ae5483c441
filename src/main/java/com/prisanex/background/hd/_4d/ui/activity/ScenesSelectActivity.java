/*
 * Shows 4D scene types in a three-column grid. initView creates the repository and adapter, then
 * calls requestScene. Its callback either gives the adapter the item list plus a
 * typeCode-to-SceneInfo map, or inflates an error page whose reload button repeats the request. A
 * tile click either opens the vote link or logs an analytics event and starts DIY4DActivity with
 * the scene type and typeCode. onDestroy asks the repository to cancel its requests.
 */
package com.prisanex.background.hd._4d.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.Material;
import com.prisanex.background.hd._4d.ui.adapter.SceneSelectAdapter;
import com.prisanex.background.hd._4d.ui.adapter.SceneSelectAdapter.SceneInfo;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.main.dialog.BaseDialogFragment;
import com.prisanex.background.hd.main.dialog.NormalAlterDialog;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.StoreNavigator;
import app.startup.AppConfig;
import app.startup.click.ClickDebounceListener;
import e.a0.a.a.k.repository.WallpaperRepository;
import app.base.AppContext;
import network.api.ResultCallback;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class ScenesSelectActivity extends BaseActivity2 {
  public static final String TAG = ScenesSelectActivity.class.getSimpleName();

  @BindView(R.id.tv_title)
  public TextView mTvTitle;

  @BindView(R.id.recyclerView)
  public RecyclerView mRecyclerView;

  @BindView(R.id.loading_view)
  public SkeletonLoadingView mLoadingView;

  @BindView(R.id.vs_error_page)
  public ViewStub mVsErrorPage;

  /**
   * Stays null until the first error, when it is inflated from the ViewStub and then reused.
   */
  private View mErrorPage;

  /**
   * These three request parameters are set to empty strings in the constructor, and nothing in
   * this class reassigns them, so every reload sends the same values.
   */
  private String mTypeCode;

  private String mMaxCursor;

  private String mMinCursor;

  private SceneSelectAdapter sceneSelectAdapter;

  private WallpaperRepository mCommonWallpaperNetHelper;

  public ScenesSelectActivity() {
    mTypeCode = "";
    mMaxCursor = "";
    mMinCursor = "";
  }

  /**
   * Opens AppConfig.lastSearch as a browsable VIEW intent. Any exception, such as no app handling
   * the link or a malformed URI, is swallowed, so the click then does nothing.
   */
  public final void jump2Vote() {
    try {
      var  intent = new Intent(Intent.ACTION_VIEW);
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      intent.setData(Uri.parse(AppConfig.lastSearch));
      startActivity(intent);
    } catch (Exception e) {
    }
  }

  /**
   * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag is
   * added only when given the Application.
   */
  public static void launch(Context context) {
    var   intent = new Intent(context, ScenesSelectActivity.class);
    if (context instanceof Application) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Hides any earlier error page, shows the skeleton loader and asks for 24 materials. Each
   * callback hides the loader before either filling the grid or showing the error page.
   */
  private void requestScene() {
    if (null != mErrorPage) {
      mErrorPage.setVisibility(View.GONE);
    }
    mLoadingView.setVisibility(View.VISIBLE);
    mCommonWallpaperNetHelper.loadMaterials(24, mTypeCode, mMaxCursor, mMinCursor, new ResultCallback<Material>() {
      @Override
      public void onSuccess(Call< Material > call, Response< Material > response) {
        mLoadingView.setVisibility(View.GONE);
        if (response.isSuccessful() && null != response.body()) {
          var   material = response.body();
          // Only the first entry of data.list is used, and its itemInfos become the grid items.
          if (null != material.data && null != material.data.list
              && material.data.list.size() > 0
              && null != material.data.list.get(0).itemInfos) {

            var   list = material.data.list.get(0).itemInfos;
            var   scenes = new HashMap< String, SceneInfo >();
            // the vote entry is placed at the head of the list
            if (AppConfig.debugMode) {
              var materialBean = new Material.MaterialBean();
              materialBean.typeCode = "vote";
              list.add(0, materialBean);
            }

            for (int i = 0; i < list.size(); i++) {
              // Index 0 is the debug placeholder, so it gets a fixed SceneInfo under key "vote"
              // instead of mapping. For example, three server items in debug mode give four list
              // entries and map keys "vote" plus three typeCodes.
              if(AppConfig.debugMode && i == 0) {
                scenes.put("vote", new SceneInfo(1, 1, false, ""));
                continue;
              }
              var   scene = list.get(i);
              var   type = sceneSelectAdapter.map4DPictureType(scene);
              var   sceneInfo = new SceneInfo(type, 0, false, sceneSelectAdapter.map4DPictureTitle(type));
              // A repeated typeCode overwrites the earlier map entry, while the list still holds
              // both beans.
              scenes.put(scene.typeCode, sceneInfo);
            }
            sceneSelectAdapter.setData(list, scenes);
            return;
          }
        }
        // Reached when the response failed, the body is null, the list is empty, or the first
        // entry has no itemInfos.
        showErrorPage();
      }

      @Override
      public void onFailure(Call< Material > call, Throwable t) {
        mLoadingView.setVisibility(View.GONE);
        showErrorPage();
      }
    });
  }

  /**
   * Types 2, 3 and 4 each log their own event with no parameters. Any other type logs the generic
   * event with the type attached, so type 5 sends "click_4d_scene" with 5.
   */
  public final void sendEvent(int sceneType) {
    var   logsEventLogger = AnalyticsEvents.InstanceHolder.instance;
    if (sceneType == 2) {
      logsEventLogger.logFirebaseEventNoParams("click_4d_scene_universe");
    } else if (sceneType == 3) {
      logsEventLogger.logFirebaseEventNoParams("click_4d_scene_frame");
    } else if (sceneType == 4) {
      logsEventLogger.logFirebaseEventNoParams("click_4d_scene_naruto");
    } else {
      logsEventLogger.logEventWithMaterial("click_4d_scene", sceneType, (String) null);
    }
  }

  /**
   * ViewStub.inflate works only once, so the inflated page is cached and later errors just make it
   * visible again. Reload calls requestScene, which hides it.
   */
  private void showErrorPage() {
    if (null == mErrorPage) {
      mErrorPage = mVsErrorPage.inflate();
      mErrorPage.findViewById(R.id.btn_reload).setOnClickListener(new ClickDebounceListener() {
        @Override
        public void onThrottledClick(View v) {
          requestScene();
        }
      });
    }
    mErrorPage.setVisibility(View.VISIBLE);
  }

  /**
   * Builds a two-button dialog. The negative button only dismisses it, and the positive button
   * opens the store listing for this app's own package before dismissing.
   */
  public final void showUpdateDialog() {
    var   appContext = AppContext.get();
    var   resources = appContext.getResources();
        var dialog = NormalAlterDialog.newInstance(
                resources.getString(2131820720),
        resources.getString(2131821455),
        resources.getString(R.string.cancel),
        resources.getString(2131821457)
    );
    dialog.setNegativeButtonListener(new BaseDialogFragment.NegativeButtonListener() {
        @Override
      public void onButtonClick(View view, BaseDialogFragment fragment) {
        fragment.dismiss();
      }
    });
    dialog.setPositiveButtonListener(new BaseDialogFragment.PositiveButtonListener() {

      @Override
      public void onButtonClick(View view, BaseDialogFragment fragment) {
        StoreNavigator.openPlayStore(AppContext.get(), AppContext.get().getPackageName());
        fragment.dismiss();
      }
    });
    dialog.show(getSupportFragmentManager(), NormalAlterDialog.TAG);
  }

  /**
   * The repository and adapter must exist before requestScene, because its callback uses both, so
   * the request is made last.
   */
  @Override
  public void initView() {
    super.initView();
    changeDarkStatusIcons(true);

    mTvTitle.setText(2131821253);
    mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    mCommonWallpaperNetHelper = new WallpaperRepository();
    sceneSelectAdapter = new SceneSelectAdapter(this);
    mRecyclerView.setAdapter(sceneSelectAdapter);
    mLoadingView.setVisibility(View.VISIBLE);
    sceneSelectAdapter.setItemClickListener(new SceneSelectAdapter.OnSceneClickListener() {
      @Override
      public void onSceneItemClick(boolean isNormal, int sceneType, Material.MaterialBean bean) {
        // The vote tile opens the vote page; a scene opens the DIY editor for its type.
        if (!isNormal) {
          jump2Vote();
          return;
        }
        sendEvent(sceneType);
        DIY4DActivity.launch(ScenesSelectActivity.this, sceneType, bean.typeCode);
      }
    });

    requestScene();
  }

  @Override
  @OnClick
  public void onClick(View view) {
    super.onClick(view);
  }

  /**
   * The null check covers the case where the activity is destroyed before initView created the
   * repository.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    var   commonWallpaperNetHelper = mCommonWallpaperNetHelper;
    if (null != commonWallpaperNetHelper) {
      commonWallpaperNetHelper.cancelAll();
    }
  }

  @Override
  public void onIntervalClick(View view) {
    super.onIntervalClick(view);
    // Among interval clicks, only the back button is handled here, and it simply closes the
    // screen.
    if (view.getId() == R.id.iv_back) {
      finish();
    }
  }

  @Override
  public boolean enableButterKnife() {
    return true;
  }

  @Override
  public boolean enableTranslucentStatus() {
    return true;
  }

  @Override
  public int getLayoutId() {
    return 2131492928;
  }
}
