package com.prisanex.background.hd.module.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.util.AnalyticsTracker;
import com.prisanex.background.hd.common.util.WallpaperUtils;
import com.prisanex.background.hd.module.adapter.FiltersOptionsAdapter;
import com.prisanex.background.hd.module.filter.effect.ContrastBrightnessFilter;
import com.prisanex.background.hd.module.filter.effect.GammaFilter;
import com.prisanex.background.hd.module.filter.effect.GaussianFilter;
import com.prisanex.background.hd.module.filter.effect.ImageFilter;
import com.prisanex.background.hd.module.filter.effect.MosaicFilter;
import com.prisanex.background.hd.module.filter.effect.NoirFilter;
import com.prisanex.background.hd.module.filter.effect.OilPaintFilter;
import com.prisanex.background.hd.module.filter.effect.OriginalFilter;
import com.prisanex.background.hd.module.filter.effect.SinCityFilter;
import com.prisanex.background.hd.module.filter.effect.SpotlightFilter;
import com.prisanex.background.hd.module.filter.effect.WhiteFilter;
import com.prisanex.background.hd.module.filter.image.FilterImage;
import com.prisanex.background.hd.module.operate.FilterPanelAnimatorListener;
import com.prisanex.background.hd.module.operate.FilterResultSubscriber;
import com.prisanex.background.hd.module.operate.SaveWallpaperTask;
import com.prisanex.background.hd.module.widget.PictureFilterDrication;
import com.prisanex.background.hd.ui.detail.page.PositionHolder;
import com.prisanex.background.hd.ui.dialog.LoadingDialog;

import e.d.a.b.r;

import h.b.b;
import h.b.c_2;

import j.a.a.a.a.g.d_2;
import j.a.a.a.a.g.e_2;

import java.util.List;

/**
 * position is only stored by setPosition and read back by getPosition for PositionHolder.
 */
public class DetailWallPaperOperateFragment extends Fragment implements View.OnClickListener, PositionHolder {

    public static final String TAG = DetailWallPaperOperateFragment.class.getSimpleName();

    public String imageUrl;
    public Bitmap previewBitmap;
    public int position;

    public WallPaperBean wallPaper;
    @BindView(R.id.iv_details_view)
    public ImageView mIvDetailsView;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.layout_options)
    public LinearLayout mLayoutOptions;
    @BindView(R.id.btn_filter)
    public Button mBtnFilter;
    @BindView(R.id.btn_crop)
    public Button mBtnCrop;
    @BindView(R.id.rl_layout_operate_bar)
    public RelativeLayout mRlLayoutOperateBar;
    @BindView(R.id.tv_filter_name)
    public TextView mTvFilterName;
    @BindView(R.id.iv_quite_operate)
    public ImageView mIvQuiteOperate;
    @BindView(R.id.layout_operate_select)
    public RelativeLayout mLayoutOperateSelect;
    @BindView(R.id.iv_save)
    public ImageView mIvSave;

    // 操作模式: 100 无, 102 滤镜, 103 裁剪
    public int operateMode = 100;
    public boolean resumeRefresh;
    public boolean imageLaidOut;
    public AnimatorSet filterAnimator;
    public AnimatorSet operateAnimator;
    public FiltersOptionsAdapter filtersAdapter;
    public int paperPos = -1;

    public Bitmap originalBitmap;

    // 保存loadingDialog
    public LoadingDialog loadingDialog;
    public int filterProgress = 0;
    // 保存当前的滤镜
    public ImageFilter currentFilter;

    public b<Bitmap> filterTask;
    public c_2<Bitmap> filterEmitter;

    public j.a.a.a.a.a gpuImageHelper;

    public boolean isWideScreen;

    @Override
    public int getPosition() {
        return position;
    }

    public static boolean isFragmentActive(DetailWallPaperOperateFragment paperOperate) {
        return paperOperate.isActive();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_wallpaper_operate, container, false);
        ButterKnife.bind(this, view);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.cancelable = false;
        // Runs on every layout pass. Only the first pass where the image width equals the screen
        // width sets imageLaidOut, and later passes skip the check.
        mIvDetailsView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // 图片宽度等于屏幕宽度时视为布局完成
            if (!imageLaidOut) {
                int height = mIvDetailsView.getHeight();
                int width = mIvDetailsView.getWidth();
                if (width == WallpaperUtils.getScreenWidth(Utils.a())) {
                    imageLaidOut = true;
                }
            }


        });
        mIvDetailsView.setOnClickListener(view1 -> {/*消耗点击事件*/});

        mBtnFilter.setOnClickListener(this);
        mBtnCrop.setOnClickListener(this);

        int sh = e.d.a.b.n_2.c();
        int sw = e.d.a.b.n_2.b();

        ViewGroup.LayoutParams optionsParams = mLayoutOptions.getLayoutParams();
        ViewGroup.LayoutParams barParams = mRlLayoutOperateBar.getLayoutParams();
        // A sw/sh ratio above 16/9 selects the larger panels. For example, 2340/1080 ≈ 2.17 gives
        // 158 and 54 instead of 148 and 44.
        isWideScreen = ((float) sw / sh > 16f / 9);
        if (isWideScreen) {
            optionsParams.height = e.d.a.b.b.a(158f);
            barParams.height = e.d.a.b.b.a(54f);
        } else {
            optionsParams.height = e.d.a.b.b.a(148f);
            barParams.height = e.d.a.b.b.a(44f);
        }
        mLayoutOptions.setLayoutParams(optionsParams);
        mRlLayoutOperateBar.setLayoutParams(barParams);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // One-shot flag: it is cleared before the original bitmap is put back, so only the next
        // resume restores it.
        if (resumeRefresh) {
            resumeRefresh = false;
            if (originalBitmap != null) {
                mIvDetailsView.setImageBitmap(originalBitmap);
            }
        }
    }

    public final boolean isActive() {
        // Active means attached to an activity and neither being removed nor detached.
        return !isRemoving() && !isDetached() && getActivity() != null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments leave imageUrl null and paperPos at -1. A negative paperPos sets no
        // tag on the image.
        if (bundle != null && bundle.containsKey("KEY_IMG_URL")) {
            imageUrl = bundle.getString("KEY_IMG_URL");
        }
        if (bundle != null && bundle.containsKey("KEY_PAPER_POS")) {
            paperPos = bundle.getInt("KEY_PAPER_POS");
        }
        // The id is replaced after ButterKnife binding, so mIvDetailsView still holds this view.
        mIvDetailsView.setId(R.id.wallpaper_detail_pic);
        if (paperPos >= 0) {
            mIvDetailsView.setTag(paperPos);
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_crop:
                // Without a loaded original bitmap, crop leaves the mode unchanged.
                if (operateMode != 103 && originalBitmap != null) {
                    operateMode = 103;
                }
                break;
            case R.id.btn_filter:
                // The panel opens only when leaving another mode and only with a loaded original
                // bitmap.
                if (operateMode != 102 && originalBitmap != null) {
                    // 保存按鈕图标、操作导航栏
                    ObjectAnimator selectAnimator = ObjectAnimator.ofFloat(mLayoutOperateSelect, "translationY", 0, e.d.a.b.b.a(60f)).setDuration(400);
                    // The options panel rises from 60 below and the bar drops from 60 above while
                    // the select row leaves, all over 400 ms.
                    ObjectAnimator optionsAnimator = ObjectAnimator.ofFloat(mLayoutOptions, "translationY", e.d.a.b.b.a(60f), 0).setDuration(400);
                    ObjectAnimator barAnimator = ObjectAnimator.ofFloat(mRlLayoutOperateBar, "translationY", -e.d.a.b.b.a(60f), 0).setDuration(400);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    // This guard keeps a reopened panel from stacking a second decoration on the
                    // same RecyclerView.
                    if (mRecyclerView.getItemDecorationCount() == 0) {
                        mRecyclerView.addItemDecoration(new PictureFilterDrication());
                    }
                    // A fresh adapter is built from originalBitmap each time the panel opens.
                    filtersAdapter = new FiltersOptionsAdapter(getActivity(), originalBitmap);
                    mRecyclerView.setAdapter(filtersAdapter);

                    // filtersAdapter must hold at least one item here, since item 0 names the
                    // initial filter.
                    mTvFilterName.setText(filtersAdapter.getItem(0).name);
                    //过滤效果
                    filtersAdapter.filterSelectedListener = (progress, filter, finished) -> {
                        // A selection made after the original bitmap is cleared does nothing.
                        if (originalBitmap == null) {
                            return;
                        }
                        // 取消当前滤镜正在进行的操作
                        if (filterEmitter != null && !((h.b.l.e.a.b.a) filterEmitter).c()) {
                            // Reached only for an emitter that is still open. If it rejects the
                            // bare Exception, that exception goes to reportError.
                            c_2<Bitmap> em = filterEmitter;
                            Exception e = new Exception();
                            if (!((h.b.l.e.a.b.a) em).c((Throwable) e)) {
                                WallpaperUtils.reportError(e);
                            }
                        }
                        // Mosaic and Noir go through gpuImageHelper, which is created once and
                        // reused. Every other filter runs process() on a FilterImage.
                        if (filter instanceof MosaicFilter || filter instanceof NoirFilter) {
                            if (gpuImageHelper == null) {
                                gpuImageHelper = new j.a.a.a.a.a(getContext());
                            }
                            filterTask = b.a(emitter -> {
                                // The emitter is stored so the next selection can act on it while
                                // this one is still running.
                                filterEmitter = emitter;
                                j.a.a.a.a.g.a aux = null;
                                if (filter instanceof MosaicFilter) {
                                    aux = new e_2();
                                    ((e_2) aux).a(e.d.a.b.b.a(10f));
                                } else if (filter instanceof NoirFilter) {
                                    aux = new d_2();
                                } else if (filter instanceof GaussianFilter) {
                                    j.a.a.a.a.g.c_2 blur = new j.a.a.a.a.g.c_2();
                                    aux = blur;
                                    blur.a(1f);
                                }
                                gpuImageHelper.a(aux);
                                gpuImageHelper.b(originalBitmap);
                                gpuImageHelper.a();
                                Bitmap bitmap = gpuImageHelper.a(originalBitmap);
                                emitter.a(bitmap);
                                emitter.a();
                            }, h.b.a.LATEST)
                                    .b(h.b.i.a.a.a())
                                    .a(subscription -> loadingDialog.show())
                                    .a(h.b.i.a.a.a());
                        } else {
                            filterTask = b.a(filterEmitter -> {
                                this.filterEmitter = filterEmitter;
                                // OriginalFilter emits originalBitmap itself rather than a
                                // processed bitmap.
                                if (filter instanceof OriginalFilter) {
                                    filterEmitter.a(originalBitmap);
                                } else {
                                    Bitmap bitmap = ((FilterImage) filter.process(new FilterImage(originalBitmap).data).getResult()).toBitmap();
                                    filterEmitter.a(bitmap);
                                }
                                filterEmitter.a();
                            }, h.b.a.LATEST)
                                    .b(h.b.m.a.b_3)
                                    .a(subscription -> loadingDialog.show())
                                    .a(h.b.i.a.a.a());
                        }
                        // filterProgress and currentFilter are updated after subscribing, so they
                        // describe the latest selection even before its result arrives.
                        filterTask.a(new FilterResultSubscriber(this, finished, progress));
                        filterProgress = progress;
                        currentFilter = filter;
                        // 增加track统计
                        trackFilterClick(filter, false);
                    };

                    filterAnimator = new AnimatorSet();
                    filterAnimator.setInterpolator(new LinearInterpolator());
                    filterAnimator.playTogether(selectAnimator, optionsAnimator, barAnimator);
                    filterAnimator.setDuration(400L);
                    filterAnimator.addListener(new FilterPanelAnimatorListener(this));
                    filterAnimator.start();
                    // The mode changes when the animation starts, not when it ends, so a second
                    // tap during the 400 ms does nothing.
                    operateMode = 102;
                }
                break;
            case R.id.iv_quite_operate:
                hideOperateBar(false);
                throw null;
            case R.id.iv_save:

                // Saving runs only after the storage permission group is granted. A denial
                // silently does nothing.
                PermissionUtils permissionUtil = new PermissionUtils("android.permission-group.STORAGE");
                permissionUtil.c = new PermissionUtils.a() {
                    @Override
                    public void a(List<String> permissionsGranted) {
                        // 增加track统计
                        trackFilterClick(currentFilter, true);
                        // currentFilter is null until a filter is chosen. In that case
                        // trackFilterClick matches no branch and logs nothing.
                        r.a(new SaveWallpaperTask(DetailWallPaperOperateFragment.this));
                    }

                    @Override
                    public void a(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                    }
                };
                permissionUtil.a();
                break;
            default:
                break;
        }
    }

    /**
     * With showLoading false and an original present, the image first resets to the unfiltered
     * bitmap.
     */
    public void hideOperateBar(boolean showLoading) {
        if (originalBitmap != null && !showLoading) {
            mIvDetailsView.setImageBitmap(originalBitmap);
        }
        ObjectAnimator.ofFloat(mIvDetailsView, "scaleX", mIvDetailsView.getScaleX(), 1).setDuration(400);
        ObjectAnimator.ofFloat(mIvDetailsView, "scaleY", mIvDetailsView.getScaleY(), 1).setDuration(400);
        ObjectAnimator.ofFloat(mLayoutOptions, "translationY", 0, e.d.a.b.b.a(isWideScreen ? 158f + 8f : 148f + 8f)).setDuration(400);
        operateAnimator = new AnimatorSet();
        throw null;
    }

    /**
     * Only the nine listed filter types are tracked. Null, OriginalFilter and any other type log
     * nothing, and save chooses the click_save_ or click_choose_ event name.
     */
    public final void trackFilterClick(ImageFilter filter, boolean save) {
        if (filter instanceof GammaFilter) {
            AnalyticsTracker.Holder.INSTANCE.trackEvent(save ? "click_save_filter_gamma" : "click_choose_filter_gamma");
        } else if (filter instanceof ContrastBrightnessFilter) {
            AnalyticsTracker.Holder.INSTANCE.trackEvent(save ? "click_save_filter_conbri" : "click_choose_filter_conbri");
        } else if (filter instanceof WhiteFilter) {
            AnalyticsTracker.Holder.INSTANCE.trackEvent(save ? "click_save_filter_white" : "click_choose_filter_white");
        } else if (filter instanceof SinCityFilter) {
            AnalyticsTracker.Holder.INSTANCE.trackEvent(save ? "click_save_filter_sincity" : "click_choose_filter_sincity");
        } else if (filter instanceof GaussianFilter) {
            AnalyticsTracker.Holder.INSTANCE.trackEvent(save ? "click_save_filter_gaussian" : "click_choose_filter_gaussian");
        } else if (filter instanceof SpotlightFilter) {
            AnalyticsTracker.Holder.INSTANCE.trackEvent(save ? "click_save_filter_sportlight" : "click_choose_filter_sportlight");
        } else if (filter instanceof NoirFilter) {
            AnalyticsTracker.Holder.INSTANCE.trackEvent(save ? "click_save_filter_noir" : "click_choose_filter_noir");
        } else if (filter instanceof MosaicFilter) {
            AnalyticsTracker.Holder.INSTANCE.trackEvent(save ? "click_save_filter_mosaic" : "click_choose_filter_mosaic");
        } else if (filter instanceof OilPaintFilter) {
            AnalyticsTracker.Holder.INSTANCE.trackEvent(save ? "click_save_filter_oilpaint" : "click_choose_filter_oilpaint");
        }
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }
}
