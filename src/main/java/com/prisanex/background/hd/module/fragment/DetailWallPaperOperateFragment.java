/*
 * Lets the user run filters on a wallpaper bitmap and save the result. Filter and crop actions do
 * nothing until originalBitmap is set. Opening the filter panel installs a FiltersOptionsAdapter.
 * Its selection listener cancels any running job through filterEmitter, then builds a Flowable
 * that renders GPUImage filters on the main thread and other filters on the computation pool.
 * FilterResultSubscriber receives the result on the main thread. Saving first asks for storage
 * permission and then runs SaveWallpaperTask on the CPU pool. Analytics events record both filter
 * picks and saves.
 */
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
import app.storage.prefs.AnalyticsEvents;
import app.wallpaper.util2.WallpaperUtils;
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

import com.blankj.utilcode.util.ThreadUtils;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

import java.util.List;

public class DetailWallPaperOperateFragment extends Fragment implements View.OnClickListener, PositionHolder {

    public static final String TAG = DetailWallPaperOperateFragment.class.getSimpleName();

    /**
     * Set from the KEY_IMG_URL argument in onViewCreated, and left null when that argument is
     * absent.
     */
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
    /**
     * One-shot flag: the next onResume puts originalBitmap back in the image view and clears the
     * flag.
     */
    public boolean resumeRefresh;
    /**
     * Turns true once the image view's laid-out width equals the screen width, and never resets.
     */
    public boolean imageLaidOut;
    public AnimatorSet filterAnimator;
    public AnimatorSet operateAnimator;
    public FiltersOptionsAdapter filtersAdapter;
    /**
     * Stays -1 when KEY_PAPER_POS is absent. Only non-negative values are set as the image view's
     * tag.
     */
    public int paperPos = -1;

    public Bitmap originalBitmap;

    // 保存loadingDialog
    public LoadingDialog loadingDialog;
    /**
     * Progress value passed with the most recent filter selection.
     */
    public int filterProgress = 0;
    // 保存当前的滤镜
    public ImageFilter currentFilter;

    public Flowable<Bitmap> filterTask;
    /**
     * Volatile because the emitter lambda may assign it on the computation thread while the main
     * thread reads it to cancel a running job.
     */
    public volatile FlowableEmitter<Bitmap> filterEmitter;

    /**
     * Created on the first GPU filter selection and reused for the later ones.
     */
    public jp.co.cyberagent.android.gpuimage.GPUImage gpuImageHelper;

    /**
     * Chosen in onCreateView from the screen ratio. hideOperateBar uses it to match the panel
     * height.
     */
    public boolean isWideScreen;

    @Override
    public int getPosition() {
        return position;
    }

    public static boolean isFragmentActive(DetailWallPaperOperateFragment paperOperate) {
        // Delegates to isActive, which checks removal, detachment and attachment to an activity.
        return paperOperate.isActive();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_wallpaper_operate, container, false);
        // Fills in the @BindView fields, so it must run before any of them is used below.
        ButterKnife.bind(this, view);
        loadingDialog = new LoadingDialog(getActivity());
        // The user cannot dismiss the loading dialog while a filter or save runs.
        loadingDialog.cancelable = false;
        // The listener stays registered and runs on every layout pass. The imageLaidOut flag stops
        // the width check once the condition has been met.
        mIvDetailsView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // 图片宽度等于屏幕宽度时视为布局完成
            if (!imageLaidOut) {
                int height = mIvDetailsView.getHeight();
                int width = mIvDetailsView.getWidth();
                if (width == WallpaperUtils.getScreenWidth(Utils.getApp())) {
                    imageLaidOut = true;
                }
            }


        });
        mIvDetailsView.setOnClickListener(view1 -> {/*消耗点击事件*/});

        mBtnFilter.setOnClickListener(this);
        mBtnCrop.setOnClickListener(this);

        // Screen height and width in pixels, used only for the aspect-ratio test below.
        int sh = com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
        int sw = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();

        ViewGroup.LayoutParams optionsParams = mLayoutOptions.getLayoutParams();
        ViewGroup.LayoutParams barParams = mRlLayoutOperateBar.getLayoutParams();
        // A sh/sw ratio above 16/9 selects the larger panels. For example, 2340/1080 ≈ 2.17 gives
        // 158 and 54 instead of 148 and 44.
        isWideScreen = ((float) sh / sw > 16f / 9);
        if (isWideScreen) {
            optionsParams.height = com.blankj.utilcode.util.ConvertUtils.dp2px(158f);
            barParams.height = com.blankj.utilcode.util.ConvertUtils.dp2px(54f);
        } else {
            optionsParams.height = com.blankj.utilcode.util.ConvertUtils.dp2px(148f);
            barParams.height = com.blankj.utilcode.util.ConvertUtils.dp2px(44f);
        }
        // The changed heights take effect only once the params are set back on the views.
        mLayoutOptions.setLayoutParams(optionsParams);
        mRlLayoutOperateBar.setLayoutParams(barParams);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (resumeRefresh) {
            resumeRefresh = false;
            if (originalBitmap != null) {
                mIvDetailsView.setImageBitmap(originalBitmap);
            }
        }
    }

    public final boolean isActive() {
        // True only while the fragment is not being removed, not detached and still attached to an
        // activity.
        return !isRemoving() && !isDetached() && getActivity() != null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Each argument is read only if present, so missing keys keep the defaults of null and -1.
        if (bundle != null && bundle.containsKey("KEY_IMG_URL")) {
            imageUrl = bundle.getString("KEY_IMG_URL");
        }
        if (bundle != null && bundle.containsKey("KEY_PAPER_POS")) {
            paperPos = bundle.getInt("KEY_PAPER_POS");
        }
        // Replaces the layout id with wallpaper_detail_pic. The tag is set only for a non-negative
        // paperPos.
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
                // The crop branch only switches the mode. It runs no animation and changes no
                // views.
                if (operateMode != 103 && originalBitmap != null) {
                    operateMode = 103;
                }
                break;
            case R.id.btn_filter:
                // Runs only when filter mode is not already active and a bitmap is loaded, so a
                // second tap does not rebuild the panel.
                if (operateMode != 102 && originalBitmap != null) {
                    // 保存按鈕图标、操作导航栏
                    ObjectAnimator selectAnimator = ObjectAnimator.ofFloat(mLayoutOperateSelect, "translationY", 0, com.blankj.utilcode.util.ConvertUtils.dp2px(60f)).setDuration(400);
                    ObjectAnimator optionsAnimator = ObjectAnimator.ofFloat(mLayoutOptions, "translationY", com.blankj.utilcode.util.ConvertUtils.dp2px(60f), 0).setDuration(400);
                    ObjectAnimator barAnimator = ObjectAnimator.ofFloat(mRlLayoutOperateBar, "translationY", -com.blankj.utilcode.util.ConvertUtils.dp2px(60f), 0).setDuration(400);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    // The decoration is added only once, so reopening the panel does not stack
                    // extra item spacing.
                    if (mRecyclerView.getItemDecorationCount() == 0) {
                        mRecyclerView.addItemDecoration(new PictureFilterDrication());
                    }
                    // A new adapter is built from originalBitmap every time the panel opens.
                    filtersAdapter = new FiltersOptionsAdapter(getActivity(), originalBitmap);
                    mRecyclerView.setAdapter(filtersAdapter);

                    // The first option's name is shown as the label when the panel opens.
                    mTvFilterName.setText(filtersAdapter.getItem(0).name);
                    //过滤效果
                    filtersAdapter.filterSelectedListener = (progress, filter, finished) -> {
                        if (originalBitmap == null) {
                            return;
                        }
                        // 取消当前滤镜正在进行的操作
                        if (filterEmitter != null && !filterEmitter.isCancelled()) {
                            FlowableEmitter<Bitmap> em = filterEmitter;
                            Exception e = new Exception();
                            if (!em.tryOnError((Throwable) e)) {
                                WallpaperUtils.reportError(e);
                            }
                        }
                        // Only Mosaic and Noir take the GPUImage path. Every other filter,
                        // including OriginalFilter, takes the computation-pool path below.
                        if (filter instanceof MosaicFilter || filter instanceof NoirFilter) {
                            if (gpuImageHelper == null) {
                                gpuImageHelper = new jp.co.cyberagent.android.gpuimage.GPUImage(getContext());
                            }
                            // This job is subscribed on the main thread, so the GPU render and
                            // bitmap read-back run there.
                            filterTask = Flowable.<Bitmap>create(emitter -> {
                                filterEmitter = emitter;
                                jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter aux = null;
                                if (filter instanceof MosaicFilter) {
                                    // The pixel block size is 10dp converted to pixels, so it
                                    // scales with screen density.
                                    aux = new GPUImagePixelationFilter();
                                    ((GPUImagePixelationFilter) aux).setPixel(com.blankj.utilcode.util.ConvertUtils.dp2px(10f));
                                } else if (filter instanceof NoirFilter) {
                                    aux = new GPUImageGrayscaleFilter();
                                } else if (filter instanceof GaussianFilter) {
                                    jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter blur = new jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter();
                                    aux = blur;
                                    blur.setBlurSize(1f);
                                }
                                // The filter and image must be set before render and read-back, or
                                // the helper still holds the previous filter or bitmap.
                                gpuImageHelper.setFilter(aux);
                                gpuImageHelper.setImage(originalBitmap);
                                gpuImageHelper.requestRender();
                                Bitmap bitmap = gpuImageHelper.getBitmapWithFilterApplied(originalBitmap);
                                emitter.onNext(bitmap);
                                emitter.onComplete();
                            }, io.reactivex.BackpressureStrategy.LATEST)
                                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .doOnSubscribe(subscription -> loadingDialog.show())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                        } else {
                            // The lambda parameter shadows the field of the same name, so the
                            // assignment below needs "this." to store it on the fragment.
                            filterTask = Flowable.<Bitmap>create(filterEmitter -> {
                                this.filterEmitter = filterEmitter;
                                // OriginalFilter passes the bitmap through untouched. Other
                                // filters process the FilterImage data and convert the result back
                                // to a bitmap.
                                if (filter instanceof OriginalFilter) {
                                    filterEmitter.onNext(originalBitmap);
                                } else {
                                    Bitmap bitmap = ((FilterImage) filter.process(new FilterImage(originalBitmap).data).getResult()).toBitmap();
                                    filterEmitter.onNext(bitmap);
                                }
                                filterEmitter.onComplete();
                            }, io.reactivex.BackpressureStrategy.LATEST)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                                    .doOnSubscribe(subscription -> loadingDialog.show())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                        }
                        // The Flowable is cold, so nothing runs until this subscribe.
                        // doOnSubscribe shows the loading dialog before work starts.
                        filterTask.subscribe(new FilterResultSubscriber(this, finished, progress));
                        // currentFilter is updated only after the job is started. The save path
                        // later reads it for analytics.
                        filterProgress = progress;
                        currentFilter = filter;
                        // 增加track统计
                        trackFilterClick(filter, false);
                    };

                    // All three slides run together over 400ms at a linear rate.
                    // FilterPanelAnimatorListener reacts to the animation's events.
                    filterAnimator = new AnimatorSet();
                    filterAnimator.setInterpolator(new LinearInterpolator());
                    filterAnimator.playTogether(selectAnimator, optionsAnimator, barAnimator);
                    filterAnimator.setDuration(400L);
                    filterAnimator.addListener(new FilterPanelAnimatorListener(this));
                    filterAnimator.start();
                    // The mode switches as soon as the animation starts, so a second tap during
                    // the slide is ignored.
                    operateMode = 102;
                }
                break;
            case R.id.iv_quite_operate:
                hideOperateBar(false);
                throw null;
            case R.id.iv_save:

                // Asks for the storage permission group. Once it is granted, the save is logged
                // and SaveWallpaperTask runs on the CPU pool. A denial does nothing.
                PermissionUtils permissionUtil = PermissionUtils.permission("STORAGE");
                permissionUtil.callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // 增加track统计
                        trackFilterClick(currentFilter, true);
                        ThreadUtils.executeByCpu(new SaveWallpaperTask(DetailWallPaperOperateFragment.this));
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                    }
                });
                // The request comes after the callback is attached, so the result reaches that
                // callback.
                permissionUtil.request();
                break;
            default:
                break;
        }
    }

    public void hideOperateBar(boolean showLoading) {
        // The original image is put back only when showLoading is false.
        if (originalBitmap != null && !showLoading) {
            mIvDetailsView.setImageBitmap(originalBitmap);
        }
        ObjectAnimator.ofFloat(mIvDetailsView, "scaleX", mIvDetailsView.getScaleX(), 1).setDuration(400);
        ObjectAnimator.ofFloat(mIvDetailsView, "scaleY", mIvDetailsView.getScaleY(), 1).setDuration(400);
        // The slide distance is the panel height from onCreateView plus 8dp, for example 158 + 8 =
        // 166dp on wide screens.
        ObjectAnimator.ofFloat(mLayoutOptions, "translationY", 0, com.blankj.utilcode.util.ConvertUtils.dp2px(isWideScreen ? 158f + 8f : 148f + 8f)).setDuration(400);
        operateAnimator = new AnimatorSet();
        throw null;
    }

    /**
     * Maps the filter's class to an analytics event name, and save chooses between the save and
     * choose forms. A filter that matches no branch, including null and OriginalFilter, logs
     * nothing.
     */
    public final void trackFilterClick(ImageFilter filter, boolean save) {
        if (filter instanceof GammaFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(save ? "click_save_filter_gamma" : "click_choose_filter_gamma");
        } else if (filter instanceof ContrastBrightnessFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(save ? "click_save_filter_conbri" : "click_choose_filter_conbri");
        } else if (filter instanceof WhiteFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(save ? "click_save_filter_white" : "click_choose_filter_white");
        } else if (filter instanceof SinCityFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(save ? "click_save_filter_sincity" : "click_choose_filter_sincity");
        } else if (filter instanceof GaussianFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(save ? "click_save_filter_gaussian" : "click_choose_filter_gaussian");
        } else if (filter instanceof SpotlightFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(save ? "click_save_filter_sportlight" : "click_choose_filter_sportlight");
        } else if (filter instanceof NoirFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(save ? "click_save_filter_noir" : "click_choose_filter_noir");
        } else if (filter instanceof MosaicFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(save ? "click_save_filter_mosaic" : "click_choose_filter_mosaic");
        } else if (filter instanceof OilPaintFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(save ? "click_save_filter_oilpaint" : "click_choose_filter_oilpaint");
        }
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }
}
