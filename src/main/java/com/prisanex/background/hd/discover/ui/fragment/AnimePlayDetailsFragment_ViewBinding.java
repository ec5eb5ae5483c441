/*
 * Binds the play details fragment's views into its fields and routes clicks from four views to the
 * fragment's single onClick method. The four clickable views are also kept in this binder's own
 * fields, because unbind removes their listeners after the fragment's fields are cleared. Each
 * click passes through DebouncingOnClickListener and reaches onClick with the clicked view, so
 * onClick has to tell the sources apart by view. Each binder is constructed once and unbound at
 * most once.
 */
package com.prisanex.background.hd.discover.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.widget.LoadingView;

public class AnimePlayDetailsFragment_ViewBinding implements Unbinder {
  private AnimePlayDetailsFragment target;

  /**
   * Kept only so unbind can detach this view's listener; the same view is also stored in
   * mTvAnimeDesc.
   */
  public View viewAnimeDesc;

  public View viewGoDetails;

  public View viewFollow;

  /**
   * The extra click view has no fragment field, so this is the only reference to it.
   */
  public View viewExtraClick;

  /**
   * Clickable views are fetched with findRequiredView and then cast separately, so one view object
   * serves both the field and the listener. A missing id or a wrong class throws during
   * construction.
   */
  @UiThread
  public AnimePlayDetailsFragment_ViewBinding(final AnimePlayDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvAnimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_anime_title, "field 'mTvAnimeTitle'", TextView.class);
    target.mTvAnimeStatus = Utils.findRequiredViewAsType(source, R.id.tv_anime_status, "field 'mTvAnimeStatus'", TextView.class);
    target.mTvViewsCount = Utils.findRequiredViewAsType(source, R.id.tv_anime_views_count, "field 'mTvViewsCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_anime_desc, "field 'mTvAnimeDesc' and method 'onClick'");
    target.mTvAnimeDesc = Utils.castView(view, R.id.tv_anime_desc, "field 'mTvAnimeDesc'", TextView.class);
    viewAnimeDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_details, "field 'mTvGoDetails' and method 'onClick'");
    target.mTvGoDetails = Utils.castView(view, R.id.tv_go_details, "field 'mTvGoDetails'", TextView.class);
    viewGoDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecycleAnthology = Utils.findRequiredViewAsType(source, R.id.recycle_anthology, "field 'mRecycleAnthology'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'onClick'");
    target.mTvFollow = Utils.castView(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.mVsNetError = Utils.findRequiredViewAsType(source, R.id.vs_net_error, "field 'mVsNetError'", ViewStub.class);
    target.ivUpAvatar = Utils.findRequiredViewAsType(source, R.id.iv_up_avatar, "field 'ivUpAvatar'", ImageView.class);
    target.tvUpName = Utils.findRequiredViewAsType(source, R.id.tv_up_name, "field 'tvUpName'", TextView.class);
    target.tvFollowTips = Utils.findRequiredViewAsType(source, R.id.tv_follow_tips, "field 'tvFollowTips'", TextView.class);
    target.flExclusive = Utils.findRequiredViewAsType(source, R.id.fl_exclusive, "field 'flExclusive'", FrameLayout.class);
    target.tvExpiresTime = Utils.findRequiredViewAsType(source, R.id.tv_expires_time, "field 'tvExpiresTime'", TextView.class);
    // Bound for its click only, so the cast step is skipped.
    view = Utils.findRequiredView(source, R.id.extra_click_view, "method 'onClick'");
    viewExtraClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Works only once, and a second call throws IllegalStateException. The fragment's fields are
   * nulled first; then each clickable view loses its listener, which holds the fragment, and its
   * reference is dropped.
   */
  @Override
  @CallSuper
  public void unbind() {
    AnimePlayDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAnimeTitle = null;
    target.mTvAnimeStatus = null;
    target.mTvViewsCount = null;
    target.mTvAnimeDesc = null;
    target.mTvGoDetails = null;
    target.mRecycleAnthology = null;
    target.mTvFollow = null;
    target.loadingView = null;
    target.mVsNetError = null;
    target.ivUpAvatar = null;
    target.tvUpName = null;
    target.tvFollowTips = null;
    target.flExclusive = null;
    target.tvExpiresTime = null;

    viewAnimeDesc.setOnClickListener(null);
    viewAnimeDesc = null;
    viewGoDetails.setOnClickListener(null);
    viewGoDetails = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewExtraClick.setOnClickListener(null);
    viewExtraClick = null;
  }
}
