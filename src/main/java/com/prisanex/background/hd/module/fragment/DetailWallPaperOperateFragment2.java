/*
 * Shows one wallpaper full-screen with an editing mode that filters it or cuts it to a preset
 * height, then saves what the view draws as WebP and records it in the database. setWallPaperBean
 * must run before onViewCreated, because initData calls loadData there and nothing loads while the
 * bean is null. Glide fills originalBitmap, which every filter run reads. enterOperateMode slides
 * the panels in, and icon taps switch between the filter and size states. Saving asks for storage
 * permission, writes on an IO thread, opens a preview and calls sureQuite, which clears the
 * session's adapters and names.
 */
package com.prisanex.background.hd.module.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.GlideException;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.WallPaper;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.DetailWallPaperBean;
import com.prisanex.background.hd.main.dialog.BaseDialogFragment;
import com.prisanex.background.hd.main.widget.rtlviewpager.RTLFragmentPos;
import com.prisanex.background.hd.module.DetailWallPaperActivity;
import com.prisanex.background.hd.module.PersonalizeFinishedActivity;
import com.prisanex.background.hd.module.adapter.EditSizeAdapter;
import com.prisanex.background.hd.module.adapter.FiltersOptionsAdapter;
import com.prisanex.background.hd.module.dialog.QuiteOperateDialog;
import com.prisanex.background.hd.module.widget.GestureDetectorView;
import com.prisanex.background.hd.module.widget.PictureFilterDrication;

import app.base.AppContext;
import app.wallpaper.util2.WallpaperUtils;
import network.api.ResultCallback;
import app.download2.StorageUtils;
import app.dialog.SimpleCenteredDialog;
import app.backup.sync.LoginManager;
import app.ui.util.UserDataKeys;
import e.a0.a.a.k.repository.WallpaperRepository;
import app.storage.prefs.AnalyticsEvents;
import app.storage.image.BitmapRequestBuilder;
import app.storage.image.ImageRequestManager;
import app.storage.glide.SizedTransform;
import app.startup.AppConfig;
import app.startup.click.AnimatorEndListener;
import app.startup.click.ClickDebounceListener;
import app.data.BaseDbManager;
import app.data.PersonalizedWallPaperManager;
import app.data.bean.DbWallPaperRecord;
import wallpaper.detail.binder.DetailAdapterCallback;
import app.model.empty.EmptyHolder;
import com.prisanex.background.hd.module.ImageFilter.BitmapFilterTask;
import com.prisanex.background.hd.module.ImageFilter.FilterSuffixes;
import com.prisanex.background.hd.module.ImageFilter.ContrastBrightnessFilter;
import com.prisanex.background.hd.module.ImageFilter.GammaFilter;
import com.prisanex.background.hd.module.ImageFilter.GaussianBlurFilter;
import com.prisanex.background.hd.module.ImageFilter.GpuFilter;
import com.prisanex.background.hd.module.ImageFilter.MosaicFilter;
import com.prisanex.background.hd.module.ImageFilter.SinCityFilter;
import com.prisanex.background.hd.module.ImageFilter.OilPaintFilter;
import com.prisanex.background.hd.module.ImageFilter.NoirFilter;
import com.prisanex.background.hd.module.ImageFilter.SpotlightFilter;
import com.prisanex.background.hd.module.ImageFilter.WhiteFilter;
import com.prisanex.background.hd.module.ImageFilter.OriginalFilter;
import app.ui.detail.DetailGestureListener;
import app.ui.detail.DetailsHeightAnimatorListener;
import app.ui.detail.DismissDialogAction;
import app.ui.detail.EditSizeListener;
import app.ui.detail.FilterOperateSubscriber;
import app.ui.detail.FilterOptionListener;
import app.setting.util.FeedbackUtils;

import com.blankj.utilcode.util.ThreadUtils;

import io.reactivex.FlowableEmitter;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

import org.greenrobot.greendao.DaoException;

/**
 * 操作壁纸的fragment
 */

public class DetailWallPaperOperateFragment2 extends Fragment implements RTLFragmentPos, View.OnClickListener {

    /**
     * Argument key that initData reads into mImgUrl. loadData only checks that mImgUrl is
     * non-null; the address it actually loads comes from wallPaperBean.
     */
    public static final String KEY_IMG_URL = "KEY_IMG_URL";
    /**
     * Argument key for the page position. When present and non-negative, it becomes the image
     * view's tag.
     */
    public static final String KEY_PAPER_POS = "KEY_PAPER_POS";
    private static final String TAG = DetailWallPaperOperateFragment2.class.getSimpleName();
    /**
     * Editing states held in currentState. enterOperateMode calls enterFilterMode, which sets
     * FILTER, and then overwrites it with SELECT. So the first tap on the filter icon after
     * entering still runs enterFilterMode.
     */
    public static final int STATE_BROWSE = 100;
    public static final int STATE_OPERATE_SELECT = 101;
    public static final int STATE_OPERATE_FILTER = 102;
    public static final int STATE_OPERATE_CROP = 103;
    /**
     * 当前状态
     */
    private int currentState = STATE_BROWSE;
    /**
     * 当前壁纸图片ImageView
     */
    @BindView(R.id.iv_details_view)
    public GestureDetectorView mIvDetailsView;
    /**
     * 趴着列表的容器
     */
    @BindView(R.id.layout_options)
    public LinearLayout mLayoutOptions;
    /**
     * Set only from the fragment arguments; see KEY_IMG_URL.
     */
    private String mImgUrl;
    /**
     * 当前位置
     */
    private int mPosition = -1;
    /**
     * 当前是否 使用了滤镜操作
     */
    public boolean startFilterOperate;
    /**
     * True while the size step changes the image: a non-original size, or the original size with a
     * gesture transform. It is read together with the public startFilterOperate to show or hide
     * the save button.
     */
    private boolean startSizeOperate;
    /**
     * Created in initView with outside-touch cancel turned off, and shown whenever a filter run is
     * subscribed to.
     */
    public SimpleCenteredDialog loadingDialog;

    /**
     * Image view size, captured by onGlobalLayoutListener once the view width equals the screen
     * width. enterOperateMode substitutes the screen size while either value is still 0.
     */
    private int mOriginalWidth;
    private int mOriginalHeight;
    /**
     * 原始位图
     */
    private Bitmap originalBitmap;
    /**
     * 操作好的位图
     */
    public Bitmap mOperatedBitmap;
    /**
     * The running size-change animation. doChangeSizeAnimator cancels it before starting the next
     * one, so two sets do not drive the same properties.
     */
    private AnimatorSet animatorSet;
    /**
     * 尺寸编辑 适配器
     */
    private EditSizeAdapter editSizeAdapter;
    /**
     * Emitter of the latest filter run. Each run stores it from inside its subscribe body so
     * onFilterSelected can end that run when another filter is chosen.
     */
    private FlowableEmitter<Bitmap> flowableEmitter;
    /**
     * 滤镜  adapter
     */
    private FiltersOptionsAdapter filtersOptionsAdapter;
    /**
     * Created in onCreateView before initData runs; its pending requests are cancelled in
     * onDestroyView.
     */
    private WallpaperRepository commonWallpaperNetHelper;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    /**
     * 当前选择的滤镜
     */
    private GpuFilter mCurrentFilter;
    /**
     * Becomes true on the first layout whose width equals the screen width; after that the layout
     * listener stops updating the size fields.
     */
    private boolean gotPicSize;
    /**
     * Created on the first Mosaic or Noir selection and reused for later renders.
     */
    private GPUImage gpuImage;
    /**
     * Last filter pipeline built by onFilterSelected. It is subscribed to immediately and replaced
     * on the next selection.
     */
    private io.reactivex.Flowable<Bitmap> lastBitmapFlowable;
    /**
     * Size style last chosen, logged when saving. sureQuite sets it to -1, and initEditSize turns
     * -1 back into 0.
     */
    private int currentSizeStyle;
    /**
     * Titles of the last size and filter choices. They are written back to the title bar when
     * switching between the two modes; a null or empty value leaves the bar's text unchanged.
     * sureQuite clears both.
     */
    private String mLastOperateSizeName;
    public String mLastOperateFilterName;
    private AnimatorSet enterFilterAnimatorSet;
    /**
     * Exit animation built by sureQuite; it hides both panels when it ends.
     */
    private AnimatorSet quiteOperateAnimatorSet;
    /**
     * 进入 操作模式的 动画
     */
    private AnimatorSet enterOperateAnimatorSet;
    /**
     * 进入操作模式，上下条滑动的距离
     */
    private int topTranslateY;
    /**
     * Distance in dp that the options panel slides, paired with topTranslateY for the operate bar.
     * Both are converted with dp2px at animation time.
     */
    private int bottomTranslateY;
    /**
     * 判断是否是长屏
     */
    private boolean longScreen;
    /**
     * List position of the filter last chosen. saveToLocal passes it to getStyleId to pick the
     * file-name suffix.
     */
    public int filterPos = 0;
    /**
     * Position stored by setPosition and returned by getPosition; it is separate from mPosition.
     */
    private int rtlPos;
    /**
     * 下次显示时是否需要恢复原始图片
     */
    private boolean needRecoverOriginal;
    @BindView(R.id.rl_layout_operate_bar)
    public RelativeLayout mRlLayoutOperateBar;
    /**
     * Heights in dp. The two OPERATE_BAR values size the options panel and the two SURE values
     * size the top operate bar; adjustScreenSize picks one pair.
     */
    public static final int LONG_SCREEN_OPERATE_BAR_HEIGHT = 148;
    public static final int NORMAL_SCREEN_OPERATE_BAR_HEIGHT = 148;
    public static final int LONG_SCREEN_OPERATE_BAR_SURE_HEIGHT = 54;
    public static final int NORMAL_SCREEN_OPERATE_BAR_SURE_HEIGHT = 48;

    @BindView(R.id.iv_quite_operate)
    public ImageView mIvQuiteOperate;

    @BindView(R.id.iv_edit_filter)
    public ImageView mIvEditFilter;
    @BindView(R.id.iv_edit_size)
    public ImageView mIvEditSize;
    @BindView(R.id.iv_save)
    public ImageView mIvSave;
    @BindView(R.id.recycler_size)
    public RecyclerView mRecyclerSize;
    /**
     * Read at click time, so it may be set after initView. When null, image clicks do nothing.
     */
    private View.OnClickListener wallPaperPicClickListener;
    /**
     * Injected by setWallPaperBean and read by loadData, insertToDb and saveToLocal. saveToLocal
     * reads its uid and title, so a save requires it to be set.
     */
    private WallPaperBean wallPaperBean;
    /**
     * Used only when a detail response arrives. It is cast to DetailAdapterCallback so that its
     * adapter can take the new bean.
     */
    private WallPaperBeanChangeListener wallPaperBeanChangeListener;
    @BindView(R.id.tv_filter_name)
    public TextView mTvFilterName;

    /**
     * 调整容器高度 及 图片上滑距离
     */
    private void adjustScreenSize() {
        //获取屏幕大小
        int width = AppContext.getScreenWidth();
        // The screen size decides between the long and the normal height pairs.
        int height = AppContext.getScreenHeight();
        ViewGroup.LayoutParams layoutOptionsLayoutParams = mLayoutOptions.getLayoutParams();
        ViewGroup.LayoutParams operateBarLayoutParams = mRlLayoutOperateBar.getLayoutParams();
        // Aspect test: 2340x1080 gives 2.17, which is above 16/9 ≈ 1.78, so the screen counts as
        // long. 1920x1080 gives exactly 1.78, which is not greater, so a 16:9 screen counts as
        // normal.
        longScreen = (height * 1f / width) > 16 / 9f;
        if (longScreen) {
            // Both cases use 148 for the options panel; only the top bar differs (54 vs 48).
            // topTranslateY and bottomTranslateY keep the raw values and are passed through
            // com.blankj.utilcode.util.SizeUtils.dp2px each time they are animated.
            layoutOptionsLayoutParams.height = com.blankj.utilcode.util.SizeUtils.dp2px(LONG_SCREEN_OPERATE_BAR_HEIGHT);
            operateBarLayoutParams.height = com.blankj.utilcode.util.SizeUtils.dp2px(LONG_SCREEN_OPERATE_BAR_SURE_HEIGHT);
            topTranslateY = LONG_SCREEN_OPERATE_BAR_SURE_HEIGHT;
            bottomTranslateY = LONG_SCREEN_OPERATE_BAR_HEIGHT;
        } else {
            layoutOptionsLayoutParams.height = com.blankj.utilcode.util.SizeUtils.dp2px(NORMAL_SCREEN_OPERATE_BAR_HEIGHT);
            operateBarLayoutParams.height = com.blankj.utilcode.util.SizeUtils.dp2px(NORMAL_SCREEN_OPERATE_BAR_SURE_HEIGHT);
            topTranslateY = NORMAL_SCREEN_OPERATE_BAR_SURE_HEIGHT;
            bottomTranslateY = NORMAL_SCREEN_OPERATE_BAR_HEIGHT;
        }
        // Writing the params back with setLayoutParams makes the new heights take effect on the
        // next layout pass.
        mLayoutOptions.setLayoutParams(layoutOptionsLayoutParams);
        mRlLayoutOperateBar.setLayoutParams(operateBarLayoutParams);
    }

    /**
     * 改变大小
     *
     * @param height
     */
    private void changeToSize(int height, boolean animator) {
        // The views may be unbound when this is called late; in that case nothing is changed.
        if (null == mIvDetailsView) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mIvDetailsView.getLayoutParams();
        // MATCH_PARENT (-1) marks full height, so these flags tell whether the view is leaving
        // full height or returning to it.
        boolean lastMatch = layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT;
        boolean nowMatch = height == ViewGroup.LayoutParams.MATCH_PARENT;
        // Leaving full height saves the current zoom and offset in the view's holder, so a later
        // return to MATCH_PARENT can put them back.
        if (lastMatch) {
            //记录 全屏时的缩放与位移
            GestureDetectorView.AnimatorParams animatorParams = mIvDetailsView.getAnimatorParamsHolder();
            animatorParams.scaleX = mIvDetailsView.getScaleX();
            animatorParams.scaleY = mIvDetailsView.getScaleY();
            animatorParams.translationX = mIvDetailsView.getTranslationX();
            animatorParams.translationY = mIvDetailsView.getTranslationY();
        }
        // Instant path, used by the save-quit: resize at once, then clear or restore the
        // transform.
        if (!animator) {
            layoutParams.height = height;
            mIvDetailsView.setLayoutParams(layoutParams);
            // When leaving full height, the fixed-height view starts unzoomed and at the top;
            // translationX keeps its value.
            if (lastMatch) {
                //恢复 初始状态
                mIvDetailsView.setScaleX(1);
                mIvDetailsView.setScaleY(1);
                mIvDetailsView.setTranslationY(0);
            }
            // Returning to full height reapplies the values saved above, including translationX,
            // and switches to center-crop.
            if (nowMatch) {
                //修复 回复原来 位置
                GestureDetectorView.AnimatorParams animatorParams = mIvDetailsView.getAnimatorParamsHolder();
                mIvDetailsView.setScaleX(animatorParams.scaleX);
                mIvDetailsView.setScaleY(animatorParams.scaleY);
                mIvDetailsView.setTranslationX(animatorParams.translationX);
                mIvDetailsView.setTranslationY(animatorParams.translationY);
                mIvDetailsView.setCenterCrop(true);
            }
        } else {
            //开始动画
            int startY = layoutParams.height;
            GestureDetectorView.AnimatorParams animatorParams = mIvDetailsView.getAnimatorParamsHolder();
            // Without a holder there is nothing to restore, so no animation runs.
            if (null == animatorParams) {
                return;
            }
            // The -1 sentinel cannot be animated, so the measured height stands in for it. A
            // return to full height animates to the parent's height, and doChangeSizeAnimator
            // writes MATCH_PARENT back at the end. Example: a 2340 px view on a 2340 px display
            // animates from 2340 to 866 for the FB style.
            startY = startY == ViewGroup.LayoutParams.MATCH_PARENT ? mIvDetailsView.getHeight() : startY;
            int endY = height == ViewGroup.LayoutParams.MATCH_PARENT ? ((View) mIvDetailsView.getParent()).getHeight() : height;
            // Shrinking animates scale to 1 and translation to 0. Growing back to full height
            // animates to the saved holder values and ends in center-crop.
            doChangeSizeAnimator(layoutParams,
                    startY,
                    endY,
                    mIvDetailsView.getScaleX(),
                    nowMatch ? animatorParams.scaleX : 1f,
                    mIvDetailsView.getScaleY(),
                    nowMatch ? animatorParams.scaleY : 1f,
                    mIvDetailsView.getTranslationY(),
                    nowMatch ? animatorParams.translationY : 0,
                    nowMatch);
        }
    }

    /**
     * 动画 效果
     *
     * @param lp
     * @param startY
     * @param endY
     * @param startScaleX
     * @param endScaleX
     * @param startScaleY
     * @param endScaleY
     * @param startTranslateY
     * @param endTranslateY
     * @param centerCrop
     */
    private void doChangeSizeAnimator(ViewGroup.LayoutParams lp, int startY, int endY, float startScaleX, float endScaleX, float startScaleY, float endScaleY, float startTranslateY, float endTranslateY,
                                      boolean centerCrop) {
        // A size tap during a running change cancels it, so the new animation starts from the
        // current values that changeToSize just read.
        if (null != this.animatorSet && this.animatorSet.isRunning()) {
            this.animatorSet.cancel();
        }
        // Height is animated in pixels over 200 ms; the update listener is given lp and this
        // fragment.
        ValueAnimator resizeAnimator = ValueAnimator.ofFloat(startY, endY).setDuration(200);
        resizeAnimator.addUpdateListener(new DetailsHeightAnimatorListener(this, lp));
        resizeAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end, full height is written as the MATCH_PARENT sentinel instead of the
                // animated pixel value, so the view follows its parent afterwards.
                if (centerCrop) {
                    //如果以centerCrop模式 设置为match_prent
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mIvDetailsView.setLayoutParams(lp);
                    mIvDetailsView.setCenterCrop(true);
                } else {
                    mIvDetailsView.setCenterCrop(false);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Center-crop is turned off as soon as shrinking starts. When growing, it stays as
                // it is until the end handler switches it on.
                if (!centerCrop) {
                    mIvDetailsView.setCenterCrop(false);
                }
            }
        });
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mIvDetailsView, "scaleX", startScaleX, endScaleX).setDuration(200);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mIvDetailsView, "scaleY", startScaleY, endScaleY).setDuration(200);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(mIvDetailsView, "translationY", startTranslateY, endTranslateY).setDuration(200);
        // Stored in the field so the next call can cancel it.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                scaleXAnimator,
                scaleYAnimator,
                translationYAnimator,
                resizeAnimator
        );
        animatorSet.setInterpolator(new LinearInterpolator());
        // The set's duration overrides each child's, so all four animators run together for 200
        // ms.
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    //尺寸选项编辑模式
    private void enterCropMode() {
        // Crop mode shows the size list, hides the filter list and sets touchMode to 1, where
        // filter mode uses 0.
        mIvEditSize.setSelected(true);
        mIvEditFilter.setSelected(false);
        mRecyclerView.setVisibility(View.GONE);
        mRecyclerSize.setVisibility(View.VISIBLE);
        mIvDetailsView.touchMode = 1;
        // initEditSize may show the first size title for a new adapter. The call below then
        // replaces it with mLastOperateSizeName, but only when that name is non-empty.
        initEditSize();
        currentState = STATE_OPERATE_CROP;
        upDataTopOperateBar(mLastOperateSizeName);
    }

    /**
     * 进入滤镜模式
     */
    private void enterFilterMode() {
        // Entering filter mode while already in it would rebuild the list and title for nothing,
        // so it returns early.
        if (currentState == STATE_OPERATE_FILTER) {
            return;
        }
        mIvDetailsView.touchMode = 0;
        mIvEditFilter.setSelected(true);
        mIvEditSize.setSelected(false);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerSize.setVisibility(View.GONE);
        // A newly built adapter receives whatever originalBitmap holds at this moment.
        initFiltersOptions();
        currentState = STATE_OPERATE_FILTER;
        upDataTopOperateBar(mLastOperateFilterName);
    }


    /**
     * 通过GpuImage 去处理的图片
     *
     * @param filter
     * @return
     */
    private Bitmap getBitmapByGpuImage(GpuFilter filter) {
        // Called from a Flowable subscribed on the main thread, so the GPU render runs on the UI
        // thread while the loading dialog shows.
        jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter simpleFilter;
        // Picks the GPUImage filter by runtime type. Any type without a branch leaves simpleFilter
        // null.
        if (filter instanceof MosaicFilter) {
            //像素化
            GPUImagePixelationFilter pixelFilter = new GPUImagePixelationFilter();
            simpleFilter = pixelFilter;
            // Pixel size is 10 dp converted to pixels, for example 25 px at density 2.5.
            pixelFilter.setPixel(com.blankj.utilcode.util.SizeUtils.dp2px(10));
        } else if (filter instanceof NoirFilter) {
            simpleFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter();
        } else if (filter instanceof GaussianBlurFilter) {
            jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter blurFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter();
            simpleFilter = blurFilter;
            blurFilter.setBlurSize(1);
        } else {
            simpleFilter = null;
        }
        // The filter and the source image are set before rendering, and the filtered bitmap is
        // returned to the emitter.
        gpuImage.setFilter(simpleFilter);
        gpuImage.setImage(originalBitmap);
        gpuImage.requestRender();
        return gpuImage.getBitmapWithFilterApplied(originalBitmap);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Arguments come from newInstance. Missing keys leave mImgUrl null and mPosition at -1.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(KEY_IMG_URL)) {
            this.mImgUrl = arguments.getString(KEY_IMG_URL);
        }
        if (arguments != null && arguments.containsKey(KEY_PAPER_POS)) {
            this.mPosition = arguments.getInt(KEY_PAPER_POS);
        }
        // The view gets a different id at runtime, so lookups by R.id.iv_details_view no longer
        // find it after this line.
        mIvDetailsView.setId(R.id.iv_details_view_detail_fragment);
        // The tag is set only for a real position; the default -1 leaves the view untagged.
        if (mPosition >= 0) {
            mIvDetailsView.setTag(mPosition);
        }
        // Runs after the views are bound and the repository exists, both of which happen in
        // onCreateView.
        loadData();
    }


    private void initEditSize() {
        // A new horizontal layout manager is set on every entry into crop mode.
        mRecyclerSize.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The adapter lives for one editing session. sureQuite nulls it, so the next session
        // starts with a fresh adapter and its first title.
        if (null == this.editSizeAdapter) {
            this.editSizeAdapter = new EditSizeAdapter(getContext());
            EditSizeAdapter.SizeItem itemByPos = this.editSizeAdapter.getDataByPos(0);
            if (null != itemByPos) {
                upDataTopOperateBar(itemByPos.title);
            }
        }
        mRecyclerSize.setAdapter(this.editSizeAdapter);
        // The click listener is reattached on each entry; EditSizeListener is given this fragment.
        this.editSizeAdapter.setItemClickListener(new EditSizeListener(this));
        // -1 means the last session was closed by sureQuite; it becomes 0 again here.
        if (this.currentSizeStyle == -1) {
            this.currentSizeStyle = 0;
        }
    }

    private void initFiltersOptions() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // This guard keeps repeated entries from stacking a second decoration.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new PictureFilterDrication());
        }
        if (filtersOptionsAdapter == null) {
            // Built once per session with the bitmap held at that moment, and item 0's label is
            // shown as the starting title.
            filtersOptionsAdapter = new FiltersOptionsAdapter(getActivity(), originalBitmap);
            FiltersOptionsAdapter.OptionItem item = filtersOptionsAdapter.getItem(0);
            mTvFilterName.setText(item.label);
        }
        mRecyclerView.setAdapter(filtersOptionsAdapter);
        filtersOptionsAdapter.setItemClickListener(new FilterOptionListener(this));
    }

    private void initView() {
        // Dialog shown during filter runs; taps outside it do not dismiss it.
        loadingDialog = new SimpleCenteredDialog(getActivity());
        loadingDialog.cancelOnTouchOutside = false;
        mIvDetailsView.touchMode = 0;
        // Listener that captures the image size; onDestroyView removes it.
        mIvDetailsView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        // The listener field is read at click time, so a later setWallPaperPicClickListener call
        // still takes effect.
        mIvDetailsView.setOnClickListener(view -> {
            if (null != wallPaperPicClickListener) {
                wallPaperPicClickListener.onClick(view);
            }
        });
        mIvDetailsView.setOperateListener(new DetailGestureListener(this));
        mIvEditFilter.setOnClickListener(this);
        mIvEditSize.setOnClickListener(this);
        // Needs the bound panels, and sets topTranslateY and bottomTranslateY before any enter or
        // exit animation reads them.
        adjustScreenSize();
        // Save taps pass through ClickDebounceListener, configured with false and 1500, and then
        // ask for permission.
        mIvSave.setOnClickListener(new ClickDebounceListener(false, 1500) {
            @Override
            public void onThrottledClick(View v) {
                requestPermissionToSave();
            }
        });
    }

    /**
     * Runs on every layout pass until gotPicSize is set. If the width never matches the screen
     * width, the fields stay 0 and enterOperateMode falls back to the screen size.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = () -> {
        if (!gotPicSize) {
            int imgHeight = mIvDetailsView.getHeight();
            int imgWidth = mIvDetailsView.getWidth();
            if (imgWidth == WallpaperUtils.getScreenWidth(AppContext.getContext())) {
                gotPicSize = true;
                mOriginalHeight = imgHeight;
                mOriginalWidth = imgWidth;
            }
        }
    };

    /**
     * 插入数据库
     *
     * @param path
     * @return
     */
    private DbWallPaperRecord insertToDb(String path, int type) {
        // Builds the record from wallPaperBean and inserts it synchronously on the calling thread,
        // which saveToLocal makes an IO thread.
        DbWallPaperRecord wallPaperRecord = new DbWallPaperRecord();
        wallPaperRecord.timeStamp = System.currentTimeMillis();
        if (null != wallPaperBean) {
            // Example for personalizedUid: uid "abc" saved at time 12345 gives "abc12345", so two
            // saves of one wallpaper differ only by that time.
            wallPaperRecord.uid = wallPaperBean.uid;
            // personalizedUid joins uid and the current time as strings. When wallPaperBean is
            // null, the record carries only timeStamp, userId and, if logged in, dataId.
            wallPaperRecord.personalizedUid = wallPaperBean.uid + System.currentTimeMillis();
            wallPaperRecord.kind = wallPaperBean.kind;
            wallPaperRecord.title = wallPaperBean.title;
            if (wallPaperBean.wallpaper != null) {
                wallPaperRecord.subTitle = wallPaperBean.wallpaper.subTitle;
                wallPaperRecord.downloadCnt = wallPaperBean.wallpaper.downloadCnt;
                if (wallPaperBean.wallpaper.image != null) {
                    wallPaperRecord.url = wallPaperBean.wallpaper.image.url;
                    wallPaperRecord.height = wallPaperBean.wallpaper.image.height;
                    wallPaperRecord.width = wallPaperBean.wallpaper.image.width;
                    wallPaperRecord.rgb = wallPaperBean.wallpaper.image.rgb;
                }
                if (wallPaperBean.wallpaper.litimg != null) {
                    wallPaperRecord.thumbnailUrl = wallPaperBean.wallpaper.litimg.url;
                    wallPaperRecord.thumbnailWidth = wallPaperBean.wallpaper.litimg.width;
                    wallPaperRecord.thumbnailHeight = wallPaperBean.wallpaper.litimg.height;
                    wallPaperRecord.thumbnailRgb = wallPaperBean.wallpaper.litimg.rgb;
                }
            }
            // saveToLocal passes 0 for the type in both storage branches, and resourceType is
            // fixed at 0. path holds either a file path or a content URI string.
            wallPaperRecord.wallPaperType = type;
            wallPaperRecord.resourceType = 0;
            wallPaperRecord.path = path;
        }
        BaseDbManager dbManager = PersonalizedWallPaperManager.InstanceHolder.instance;
        // The personalized lists query by this user id (PersonalizedWallPaperManager).
        wallPaperRecord.userId = LoginManager.InstanceHolder.instance.getUserIdOrDefault();
        if (app.ui.util.AppUtils.isLoggedIn()) {
            // dataId keys the record to the signed-in account; it is left unset otherwise.
            wallPaperRecord.dataId = UserDataKeys.userKey(wallPaperRecord.uid, AppConfig.userInfo.userId);
        }
        org.greenrobot.greendao.AbstractDaoSession daoSession = dbManager.daoSession;
        org.greenrobot.greendao.AbstractDao dao = daoSession.getDao(DbWallPaperRecord.class);
        // A missing DAO throws DaoException, so doInBackground ends without returning a record.
        if (dao == null) {
            throw new DaoException("No DAO registered for " + DbWallPaperRecord.class);
        }
        // The filled record is returned so that onSuccess can use its path and personalizedUid.
        dao.insert(wallPaperRecord);
        return wallPaperRecord;
    }

    /**
     * 是否还存活
     *
     * @return
     */
    public final boolean isAlive() {
        // Checked before touching the UI from async callbacks. It is false once the fragment is
        // being removed, is detached or has no activity.
        return !isRemoving() && !isDetached() && getActivity() != null;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Both values must be set. Without the bean, nothing loads and no detail request is sent.
        if (null != mImgUrl && null != wallPaperBean) {
            if (null != wallPaperBean.wallpaper
                    && null != wallPaperBean.wallpaper.image
                    && !TextUtils.isEmpty(wallPaperBean.wallpaper.image.rgb)) {
                // The wallpaper's rgb paints the view's background until the bitmap arrives. A
                // result of -1 from parseColorSafe leaves the background unchanged.
                int parseColorSafe = WallpaperUtils.parseColorSafe(wallPaperBean.wallpaper.image.rgb);
                if (parseColorSafe != -1) {
                    mIvDetailsView.setBackgroundColor(parseColorSafe);
                }
            }
            // Loads directly when there is a remote url or a local path. When both are set, the
            // local path is loaded and the url is ignored.
            if (null != wallPaperBean
                    && null != wallPaperBean.wallpaper
                    && null != wallPaperBean.wallpaper.image
                    && (!TextUtils.isEmpty(wallPaperBean.wallpaper.image.url)
                    || !TextUtils.isEmpty(wallPaperBean.path))) {
                if (null != wallPaperBean.wallpaper) {
                    String url = wallPaperBean.wallpaper.image.url;
                    if (!TextUtils.isEmpty(wallPaperBean.path)) {
                        url = wallPaperBean.path;
                    }
                    if (isAlive()) {
                        loadWallPaperPic(mIvDetailsView, url);
                    }
                    // A bean that already has a price and non-empty tags needs no detail request.
                    // Otherwise a request is sent with setImg false, because the image is already
                    // loading.
                    if (wallPaperBean.price != null &&
                            wallPaperBean.tags != null &&
                            wallPaperBean.tags.size() != 0) {
                    } else {
                        loadDetailPic(mIvDetailsView, wallPaperBean, mPosition, false);
                    }
                }
            } else {
                // With no url or path, the detail response must supply the image, so setImg is
                // true.
                loadDetailPic(mIvDetailsView, wallPaperBean, mPosition, true);
            }
        }
        if (null != getActivity() &&
                isAdded() &&
                getActivity() instanceof DetailWallPaperActivity
                && !getActivity().isFinishing()
                && getActivity().isDestroyed()) {
        }
    }

    /**
     * 加载详情数据
     *
     * @param imageView
     * @param wallPaperBean
     */
    private void loadDetailPic(GestureDetectorView imageView, WallPaperBean wallPaperBean, int position, boolean setImg) {
        // Request parameters are a page size of 12 plus the item uid and kind, passed through
        // buildParams.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("size", 12);
        hashMap.put("itemId", wallPaperBean.uid);
        hashMap.put("kind", wallPaperBean.kind);
        commonWallpaperNetHelper.enqueue(commonWallpaperNetHelper.api.fetchDetail(commonWallpaperNetHelper.buildParams(hashMap)), new ResultCallback<DetailWallPaperBean>() {
            @Override
            public void onSuccess(retrofit2.Call<DetailWallPaperBean> call, Response<DetailWallPaperBean> response) {
                // Responses that arrive after the fragment is gone are dropped.
                if (!isAlive()) {
                    return;
                }
                // Only the first list item is used. An empty or missing list changes nothing.
                if (null != response.body() && null != response.body().data
                        && null != response.body().data.list && !response.body().data.list.isEmpty()) {
                    WallPaperBean bean = response.body().data.list.get(0).item;
                    // The adapter gets the new bean, but this fragment's wallPaperBean field keeps
                    // the old one.
                    if (null != wallPaperBeanChangeListener) {
                        ((DetailAdapterCallback) wallPaperBeanChangeListener).adapter.updateWallPaperBean(bean);
                    }
                    if (null != bean) {
                        if (null != bean.wallpaper && null != bean.wallpaper.image) {
                            //判断是否需要设置封面
                            if (setImg && isAlive()) {
                                WallPaper wallpaper = bean.wallpaper;
                                Image image = wallpaper.image;
                                String url = image.url;
                                loadWallPaperPic(imageView, url);
                            }
                        }
                    }
                    // The activity is notified only after a non-empty response.
                    if (getActivity() instanceof DetailWallPaperActivity) {
                        ((DetailWallPaperActivity) getActivity()).onDataRefreshed();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DetailWallPaperBean> call, Throwable throwable) {
            }
        });
    }

    /**
     * 加载大图
     *
     * @param detailsImg
     * @param url
     */
    private void loadWallPaperPic(GestureDetectorView detailsImg, String url) {
        // The Glide request is cast to the app's ImageRequestManager and BitmapRequestBuilder
        // types to reach asDrawable and the chained options: ARGB_8888 decoding, a SizedTransform
        // to the screen size, and Integer.MIN_VALUE for the override and submit sizes.
        com.bumptech.glide.RequestBuilder bitmapGrequestBuilder = ((ImageRequestManager) com.bumptech.glide.Glide.with(this)).asDrawable();
        //设置加载地址
        bitmapGrequestBuilder.load(url);
        ((BitmapRequestBuilder<Drawable>) bitmapGrequestBuilder)
                .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new SizedTransform(WallpaperUtils.getScreenWidth(getActivity()), WallpaperUtils.getScreenHeight(getActivity()))))
                .listener(new com.bumptech.glide.request.RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException exception, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                        String msg = "onResourceReady: \t" + "e\t" + exception;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        Drawable drawable = (Drawable) resource;
                        // Only BitmapDrawable results are kept; other drawable types leave
                        // originalBitmap and the view unchanged.
                        if (drawable instanceof BitmapDrawable) {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                            // The field and the view are updated on the UI thread, where filter
                            // runs and saves read them.
                            ThreadUtils.runOnUiThread(() -> {
                                originalBitmap = bitmapDrawable.getBitmap();
                                mIvDetailsView.setBitmap(originalBitmap, true);
                                String msg = "onResourceReady: \t" + "originalBitmap\t" + originalBitmap + "\tgetWidth\t" + originalBitmap.getWidth() + "\tgetHeight\t" + originalBitmap.getHeight();
                            });
                        }
                        // Returning false lets Glide finish normally. Because submit targets no
                        // view, the view is set by hand above.
                        return false;
                    }
                })
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * 创建实例
     *
     * @param imgUrl
     * @param position
     * @return
     */
    public static DetailWallPaperOperateFragment2 newInstance(String imgUrl, int position) {
        // Packs the url and position for initData; the bean itself is passed separately through
        // setWallPaperBean.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_IMG_URL, imgUrl);
        bundle.putInt(KEY_PAPER_POS, position);
        DetailWallPaperOperateFragment2 fragment = new DetailWallPaperOperateFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void reCoverToOriginal(boolean fromSave) {
        // Returns the image to full height: instantly after a save, and animated for a manual quit
        // or for the original size.
        changeToSize(ViewGroup.LayoutParams.MATCH_PARENT, !fromSave);
    }

    private void requestPermissionToSave() {
        // Requests the "STORAGE" group. If granted, saveToLocal runs; if denied, the request is
        // handed to WallpaperUtils.requestStoragePermission.
        com.blankj.utilcode.util.PermissionUtils request = com.blankj.utilcode.util.PermissionUtils.permission(new String[]{"STORAGE"});
        request.callback(new com.blankj.utilcode.util.PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                saveToLocal();
            }

            @Override
            public void onDenied(List<String> permissionsDenied, List<String> permissionsDeniedForever) {
                WallpaperUtils.requestStoragePermission(getActivity());
            }
        });
        request.request();
    }


    /**
     * 存储到本地 并 跳预览
     */
    private void saveToLocal() {
        // Both choices are logged as save events before writing; a null filter logs nothing.
        sendBitmapFilterToFirebase(mCurrentFilter, true);
        sendSizeFilterToFirbase(currentSizeStyle, true);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @SuppressLint("NewApi")
            @Override
            public Object doInBackground() throws Throwable {
                // Needs filtersOptionsAdapter, which exists once filter mode has been entered this
                // session; enterOperateMode enters it.
                int currentStyleId = filtersOptionsAdapter.getStyleId(filterPos);
                String fileName;
                // The name is based on the title, or on the uid when the title is empty.
                String title = wallPaperBean.uid;
                if (!TextUtils.isEmpty(wallPaperBean.title)) {
                    title = wallPaperBean.title;
                }
                // Strips / \ : * ? " < > |. Example: the title My: Wall/Paper becomes My WallPaper
                // here, and the spaces removed below make it MyWallPaper.
                title = title.replaceAll("[/\\\\:*?\"<>|]", "");
                try {
                    // The file name is base + millis + the suffix for the style id + .webp. Any
                    // exception from the suffix lookup switches to a fixed filter suffix, giving
                    // for example MyWallPaper12345filter.webp.
                    fileName = title.replaceAll(" ", "") + System.currentTimeMillis() + FilterSuffixes.suffixes.get(currentStyleId) + ".webp";
                } catch (Exception ex) {
                    fileName = title.replaceAll(" ", "") + System.currentTimeMillis() + "filter.webp";
                }
                // With external storage, the image is written as a file under downloadPath and
                // that path is recorded. Otherwise it is written through MediaStore under
                // picturesPath and the content URI string is recorded.
                if (StorageUtils.isExternalStorageAvailable()) {
                    String saveImgPath = AppConfig.downloadPath + File.separator + fileName;
                    // The bitmap is what the view currently draws, so the size cut and zoom are
                    // saved together with the filter.
                    Bitmap bitmap = mIvDetailsView.getDrawCacheBitmap();
                    AppContext.saveBitmapToFile(bitmap, saveImgPath, Bitmap.CompressFormat.WEBP);
                    return insertToDb(saveImgPath, 0);
                } else {
                    String relativePath = AppConfig.picturesPath + File.separator + fileName;
                    Bitmap bitmap = mIvDetailsView.getDrawCacheBitmap();
                    Uri uri = WallpaperUtils.saveBitmapToMediaStore(relativePath, bitmap, Bitmap.CompressFormat.WEBP, false);
                    return insertToDb(uri.toString(), 0);
                }
            }

            @Override
            public void onSuccess(Object result) {
                // Runs on the main thread with the record returned by doInBackground.
                DbWallPaperRecord wallPaperRecord = (DbWallPaperRecord) result;
                // An empty path or a gone fragment skips the preview and the quit.
                if (TextUtils.isEmpty(wallPaperRecord.path) || !isAlive() || getActivity() == null) {
                    return;
                }
                // After the media scan, the preview opens with the personalized uid, editing quits
                // without the dialog, and an EmptyHolder event goes to the default EventBus.
                WallpaperUtils.scanImageFile(wallPaperRecord.path);
                PersonalizeFinishedActivity.launch(wallPaperRecord.path, wallPaperBean.uid, wallPaperRecord.personalizedUid, getActivity());
                // Passing fromSave true keeps the edited bitmap on screen until onResume restores
                // the original.
                quitOperateMode(true);
                org.greenrobot.eventbus.EventBus.getDefault().post(new EmptyHolder());
            }
        });
    }

    /**
     * 发送bitmap filter 信息到 firebase
     *
     * @param filter
     * @param isSaveAction
     */
    private void sendBitmapFilterToFirebase(GpuFilter filter, boolean isSaveAction) {
        // instanceof chain, where isSaveAction chooses between the save and choose events.
        // OriginalFilter, null and unlisted types log nothing.
        if (filter instanceof GammaFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(isSaveAction ? "click_save_filter_gamma" : "click_choose_filter_gamma");
        } else if (filter instanceof ContrastBrightnessFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(isSaveAction ? "click_save_filter_conbri" : "click_choose_filter_conbri");
        } else if (filter instanceof WhiteFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(isSaveAction ? "click_save_filter_white" : "click_choose_filter_white");
        } else if (filter instanceof SinCityFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(isSaveAction ? "click_save_filter_sincity" : "click_choose_filter_sincity");
        } else if (filter instanceof GaussianBlurFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(isSaveAction ? "click_save_filter_gaussian" : "click_choose_filter_gaussian");
        } else if (filter instanceof SpotlightFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(isSaveAction ? "click_save_filter_sportlight" : "click_choose_filter_sportlight");
        } else if (filter instanceof NoirFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(isSaveAction ? "click_save_filter_noir" : "click_choose_filter_noir");
        } else if (filter instanceof MosaicFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(isSaveAction ? "click_save_filter_mosaic" : "click_choose_filter_mosaic");
        } else if (filter instanceof OilPaintFilter) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(isSaveAction ? "click_save_filter_oilpaint" : "click_choose_filter_oilpaint");
        }
    }

    /**
     * 发送size filter 信息到 firebase
     *
     * @param sizeStyle
     * @param isSaveAction
     */
    private void sendSizeFilterToFirbase(int sizeStyle, boolean isSaveAction) {
        // Only the three known styles are logged; the -1 left after a quit logs nothing.
        if (sizeStyle == EditSizeAdapter.STYLE_ORIGINAL) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(isSaveAction ? "click_save_size_original" : "click_choose_size_original");
        } else if (sizeStyle == EditSizeAdapter.STYLE_FB) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(isSaveAction ? "click_save_size_fb" : "click_choose_size_fb");
        } else if (sizeStyle == EditSizeAdapter.STYLE_TWITTER) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(isSaveAction ? "click_save_size_twitter" : "click_choose_size_twitter");
        }
    }

    /**
     * 放弃操作
     */
    private void sureQuite(boolean fromSave) {
        // Clears gesture transforms before the image returns to full height.
        this.mIvDetailsView.resetMatrix();
        this.mIvDetailsView.touchMode = 0;
        //恢復到 原始狀態
        reCoverToOriginal(fromSave);
        // After a manual quit the original bitmap is shown at once. After a save the edited bitmap
        // stays until onResume.
        if (null != this.originalBitmap && !fromSave) {
            mIvDetailsView.setBitmap(this.originalBitmap, true);
        }
        // A still-running enter animation is cancelled so the two sets do not drive the same
        // properties.
        if (null != enterOperateAnimatorSet) {
            enterOperateAnimatorSet.cancel();
        }
        // Scale goes from its current value to 1, while translation starts at the full
        // topTranslateY offset rather than the current value. The options panel slides down by
        // bottomTranslateY and the bar slides up by topTranslateY.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mIvDetailsView, "scaleX", mIvDetailsView.getScaleX(), 1).setDuration(400);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mIvDetailsView, "scaleY", mIvDetailsView.getScaleY(), 1).setDuration(400);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(mIvDetailsView, "translationY", com.blankj.utilcode.util.SizeUtils.dp2px(topTranslateY), 0).setDuration(400);
        ObjectAnimator layoutOptionsTranslateY = ObjectAnimator.ofFloat(mLayoutOptions, "translationY", 0, com.blankj.utilcode.util.SizeUtils.dp2px(bottomTranslateY)).setDuration(400);
        ObjectAnimator operateBarTranslateY = ObjectAnimator.ofFloat(mRlLayoutOperateBar, "translationY", 0, -com.blankj.utilcode.util.SizeUtils.dp2px(topTranslateY)).setDuration(400);
        quiteOperateAnimatorSet = new AnimatorSet();
        // The hide-on-end listener is added to quiteOperateAnimatorSet. The quit animation only
        // runs when an enter animation set exists.
        if (null != enterOperateAnimatorSet) {
            // The panels go GONE only at the end, so they stay visible while sliding out.
            quiteOperateAnimatorSet.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mLayoutOptions != null) {
                        mLayoutOptions.setVisibility(View.GONE);
                    }
                    if (mRlLayoutOperateBar != null) {
                        mRlLayoutOperateBar.setVisibility(View.GONE);
                    }
                }
            });
            quiteOperateAnimatorSet.setInterpolator(new LinearInterpolator());
            quiteOperateAnimatorSet.playTogether(
                    scaleXAnimator,
                    scaleYAnimator,
                    translationYAnimator,
                    layoutOptionsTranslateY,
                    operateBarTranslateY);
            quiteOperateAnimatorSet.setDuration(400);
            quiteOperateAnimatorSet.start();
        }
        // The browse state is set right away, before the animation finishes.
        currentState = STATE_BROWSE;
        if (getActivity() instanceof DetailWallPaperActivity) {
            ((DetailWallPaperActivity) getActivity()).setQuitOperateMode();
        }

        if (fromSave) {
            needRecoverOriginal = true; //下次显示原始图片
        }

        // Session reset: the adapters are dropped so the next entry builds new ones, the names are
        // cleared and the size style is set to -1.
        mCurrentFilter = null;
        filtersOptionsAdapter = null;
        editSizeAdapter = null;
        mLastOperateFilterName = null;
        mLastOperateSizeName = null;
        currentSizeStyle = -1;

        // onOperateRealQuit runs after the state has been reset.
        if (getActivity() instanceof DetailWallPaperActivity) {
            ((DetailWallPaperActivity) getActivity()).onOperateRealQuit();
        }
    }

    /**
     * Save is shown and enabled when either edit flag is true. INVISIBLE keeps the button's layout
     * space.
     */
    public final void upDataTopOperateBar(String title) {
        //checkList里面有一个为true 就可以展示
        mIvSave.setVisibility((startFilterOperate || startSizeOperate) ? View.VISIBLE : View.INVISIBLE);
        mIvSave.setEnabled(startFilterOperate || startSizeOperate);
        // A null or empty title leaves the current text.
        if (!TextUtils.isEmpty(title)) {
            mTvFilterName.setText(title);
        }
    }

    /**
     * 尺寸被修改了
     *
     * @param pos
     * @param item
     */
    public void onSizeSelected(int pos, EditSizeAdapter.SizeItem item) {
        // Ignored until the image has loaded and crop mode has built its adapter.
        if (null == originalBitmap) {
            return;
        }
        if (null == editSizeAdapter) {
            return;
        }
        // Each size choice starts from an untransformed image.
        mIvDetailsView.resetMatrix();
        // FB and Twitter always set startSizeOperate. The original size takes it from
        // isTransformed.
        startSizeOperate = item.sizeStyle != EditSizeAdapter.STYLE_ORIGINAL;
        if (item.sizeStyle == EditSizeAdapter.STYLE_ORIGINAL) {
            startSizeOperate = mIvDetailsView.isTransformed();
        }
        // Heights are fractions of the display height. On a 2340 px display, FB gets 2340 ×
        // 0.37015277 ≈ 866 px and Twitter gets 2340 × 520/1560 = 780 px; the original size returns
        // to full height.
        int maxHight = AppContext.getDisplayHeight();
        if (item.sizeStyle == EditSizeAdapter.STYLE_ORIGINAL) {
            reCoverToOriginal(false);
        } else if (item.sizeStyle == EditSizeAdapter.STYLE_FB) {
            changeToSize((int) (maxHight * 0.37015277f), true);
        } else if (item.sizeStyle == EditSizeAdapter.STYLE_TWITTER) {
            changeToSize((int) (maxHight * (520f / 1560f)), true);
        }
        currentSizeStyle = item.sizeStyle;
        upDataTopOperateBar(item.title);
        mLastOperateSizeName = item.title;
        // All rows are refreshed after the choice.
        editSizeAdapter.notifyDataSetChanged();
        sendSizeFilterToFirbase(item.sizeStyle, false);
    }

    /**
     * 滤镜被修改了
     *
     * @param pos
     * @param filter
     * @param item
     */
    public void onFilterSelected(int pos, GpuFilter filter, FiltersOptionsAdapter.OptionItem item) {
        String msg = "initFiltersOptions: \tfilter\t " + filter;
        // Filters need the loaded bitmap.
        if (null == originalBitmap) {
            return;
        }
        // A run still tied to flowableEmitter is ended before a new filter starts, so quick taps
        // don't let an older result arrive after a newer one. If tryOnError() returns false, the exception
        // is sent to FeedbackUtils instead.
        if (null != this.flowableEmitter && !this.flowableEmitter.isCancelled()) {
            FlowableEmitter<Bitmap> bitmapFlowableEmitter = this.flowableEmitter;
            Exception cancelException = new Exception();
            if (!bitmapFlowableEmitter.tryOnError(cancelException)) {
                FeedbackUtils.onError(cancelException);
            }
        }
        //判断使用gpuImage还是我们自己的filter去处理
        if (filter instanceof MosaicFilter ||
                filter instanceof NoirFilter) {
            // Only MosaicFilter and NoirFilter are routed through gpuImage, which is
            // created once and reused. Every other filter, OriginalFilter included, goes through
            // applyFilterToBitmap.
            if (null == gpuImage) {
                gpuImage = new GPUImage(getContext());
            }
            // Runs on the main thread because of subscribeOn(mainThread). It emits one rendered
            // bitmap and then completes.
            io.reactivex.FlowableOnSubscribe onSubscribe = flowableEmitter -> {
                this.flowableEmitter = flowableEmitter;
                Bitmap bitmap = getBitmapByGpuImage(filter);
                flowableEmitter.onNext(bitmap);
                flowableEmitter.onComplete();
            };
            // LATEST backpressure keeps only the newest item, and each run emits a single one.
            io.reactivex.Flowable fromEmitter = io.reactivex.Flowable.create(onSubscribe, io.reactivex.BackpressureStrategy.LATEST)
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            // The loading dialog opens when the run is subscribed to.
            io.reactivex.functions.Consumer showLoading = (io.reactivex.functions.Consumer<org.reactivestreams.Subscription>) subscription -> loadingDialog.show();
            lastBitmapFlowable = fromEmitter.doOnSubscribe(showLoading)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        } else {
            // Non-GPU filters run on the computation scheduler, and their results come back on the
            // main thread.
            io.reactivex.FlowableOnSubscribe onSubscribe = flowableEmitter -> applyFilterToBitmap(filter, flowableEmitter);
            io.reactivex.Flowable fromEmitter = io.reactivex.Flowable.create(onSubscribe, io.reactivex.BackpressureStrategy.LATEST)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation());
            io.reactivex.functions.Consumer showLoading = (io.reactivex.functions.Consumer<org.reactivestreams.Subscription>) subscription -> loadingDialog.show();
            lastBitmapFlowable = fromEmitter.doOnSubscribe(showLoading)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
        // FilterOperateSubscriber is given this fragment, the position and the item. The
        // subscription is not kept, so only the emitter can end the run. filterPos and
        // mCurrentFilter are updated right after, before the result arrives, so a save mid-run
        // uses the new choice's suffix.
        lastBitmapFlowable.subscribe(new FilterOperateSubscriber(this, pos, item));
        //辅助信息更新
        this.filterPos = pos;
        mCurrentFilter = filter;
        sendBitmapFilterToFirebase(mCurrentFilter, false);
    }

    /**
     * 使用自己写的filter处理bitmap
     * @param filter
     * @param flowableEmitter
     */
    public void applyFilterToBitmap(GpuFilter filter, FlowableEmitter flowableEmitter) {
            //原图 不需要进行处理
            this.flowableEmitter = flowableEmitter;
            // The original filter emits originalBitmap itself, without a copy.
            if (filter instanceof OriginalFilter) {
                flowableEmitter.onNext(originalBitmap);
            } else {
                // Other filters run on the task's imageData, and the resulting task is turned back
                // into a new bitmap.
                BitmapFilterTask gpuBitmapFilterTask = new BitmapFilterTask(originalBitmap);
                //添加filter params
                gpuBitmapFilterTask =
                        filter.apply(gpuBitmapFilterTask.imageData).getResult();
                Bitmap bitmap = gpuBitmapFilterTask.toBitmap();
                flowableEmitter.onNext(bitmap);
            }
            // Completion follows the single emitted item in both branches.
            flowableEmitter.onComplete();
    }

    /**
     * 进入编辑模式
     */
    public void enterOperateMode() {
        // Fallback for when the layout listener never recorded a size.
        if (0 == mOriginalWidth || 0 == mOriginalHeight) {
            mOriginalHeight = WallpaperUtils.getScreenHeight(AppContext.getContext());
            mOriginalWidth = WallpaperUtils.getScreenWidth(AppContext.getContext());
        }
        //根据宽高计算出 缩放的倍数
        float scale = Math.max((mOriginalWidth - com.blankj.utilcode.util.SizeUtils.dp2px(60) * 2) / (float) mOriginalWidth,
                (mOriginalHeight - com.blankj.utilcode.util.SizeUtils.dp2px(topTranslateY + bottomTranslateY)) / (float) mOriginalHeight);
        // The scale is computed just above: the larger of the width ratio (60 per side, through
        // com.blankj.utilcode.util.SizeUtils.dp2px) and the height ratio (topTranslateY + bottomTranslateY). With width 1080
        // and a converted margin of 150, the width ratio is (1080 - 300) / 1080 ≈ 0.72. Taking the
        // max means the image shrinks only as much as the looser of the two limits needs.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mIvDetailsView, "scaleX", 1, scale).setDuration(400);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mIvDetailsView, "scaleY", 1, scale).setDuration(400);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(mIvDetailsView, "translationY", 0, com.blankj.utilcode.util.SizeUtils.dp2px(topTranslateY)).setDuration(400);
        // With the pivot at the top, scaling shrinks the image toward its top edge, and the
        // topTranslateY shift then moves it below the operate bar.
        mIvDetailsView.setPivotY(0);
        // The filter list and title are prepared before the panels start sliding.
        enterFilterMode();
        // The panel starts bottomTranslateY below its place and the bar topTranslateY above it;
        // both slide to 0.
        ObjectAnimator layoutOptionsTranslateY = ObjectAnimator.ofFloat(mLayoutOptions, "translationY", com.blankj.utilcode.util.SizeUtils.dp2px(bottomTranslateY), 0).setDuration(400);
        ObjectAnimator operateBarTranslateY = ObjectAnimator.ofFloat(mRlLayoutOperateBar, "translationY", -com.blankj.utilcode.util.SizeUtils.dp2px(topTranslateY), 0).setDuration(400);
        enterOperateAnimatorSet = new AnimatorSet();
        // The panels are made visible at the start because the previous quit left them GONE.
        enterOperateAnimatorSet.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLayoutOptions.setVisibility(View.VISIBLE);
                mRlLayoutOperateBar.setVisibility(View.VISIBLE);
            }
        });

        enterOperateAnimatorSet.setInterpolator(new LinearInterpolator());
        enterOperateAnimatorSet.playTogether(
                scaleXAnimator,
                scaleYAnimator,
                translationYAnimator,
                layoutOptionsTranslateY,
                operateBarTranslateY
        );
        enterOperateAnimatorSet.setDuration(400);
        enterOperateAnimatorSet.start();
        // SELECT overwrites the FILTER state set by enterFilterMode above.
        currentState = STATE_OPERATE_SELECT;
        // Save stays hidden until an edit sets one of the two flags.
        mIvSave.setEnabled(false);
        mIvSave.setVisibility(View.INVISIBLE);
    }

    public int getCurrentState() {
        return currentState;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    @Override
    public int getPosition() {
        // Returns the RTL pager position given by setPosition, not the argument position.
        return rtlPos;
    }

    public void onGestureOperate(int state) {
        // State 0 is ignored. Any other state re-reads isTransformed and updates the save button.
        if (state == 0) {
            return;
        }
        startSizeOperate = mIvDetailsView.isTransformed();
        //checkList里面有一个为true 就可以展示
        mIvSave.setEnabled(startFilterOperate || startSizeOperate);
        mIvSave.setVisibility((startFilterOperate || startSizeOperate) ? View.VISIBLE : View.INVISIBLE);
    }

    public void onQuitConfirmed(View v, BaseDialogFragment dialog) {
        // Confirm path of the quit dialog: dismiss it, run the animated reset, then log.
        dialog.dismiss();
        sureQuite(false);
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_quit_dialog_sure");
    }

    @Override
    @OnClick({R.id.iv_quite_operate, R.id.iv_edit_filter, R.id.iv_edit_size})
    public void onClick(View view) {
        // Quit asks for confirmation. Filter and size switch modes only when not already in that
        // state and once the image has loaded.
        switch (view.getId()) {
            //退出操作模式
            case R.id.iv_quite_operate:
                quitOperateMode(false);
                break;
            case R.id.iv_edit_filter:
                if (currentState != STATE_OPERATE_FILTER && null != originalBitmap) {
                    enterFilterMode();
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_bitmap_filter");
                }
                break;
            case R.id.iv_edit_size:
                if (currentState != STATE_OPERATE_CROP && null != originalBitmap) {
                    enterCropMode();
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_size_filter");
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds the views before initView uses them, and the repository exists before
        // onViewCreated calls loadData.
        View view = inflater.inflate(R.layout.fragment_detail_wallpaper_operate_2, container, false);
        ButterKnife.bind(this, view);
        commonWallpaperNetHelper = new WallpaperRepository();
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (null != mIvDetailsView && null != mIvDetailsView.getViewTreeObserver()) {
            mIvDetailsView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        // Pending detail requests are cancelled so that no callback runs after the view is gone.
        commonWallpaperNetHelper.cancelRequests();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot flag set by a save-quit: on return from the preview, the original bitmap
        // replaces the edited one.
        if (this.needRecoverOriginal) {
            this.needRecoverOriginal = false;
            if (null != originalBitmap) {
                mIvDetailsView.setBitmap(this.originalBitmap, true);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data loading starts only after the view exists.
        initData();
    }

    public void quitOperateMode(boolean fromSave) {
        // A manual quit asks first. The listeners are set after show, and the positive one calls
        // onQuitConfirmed.
        if (!fromSave) {
            BaseDialogFragment dialog = QuiteOperateDialog.newInstance();
            FragmentManager fm = getChildFragmentManager();
            String tag = QuiteOperateDialog.TAG;
            dialog.show(fm, tag);
            dialog.setPositiveButtonListener(this::onQuitConfirmed);
            dialog.setNegativeButtonListener(DismissDialogAction.INSTANCE);
        } else {
            // After a save, the quit runs at once without the dialog.
            sureQuite(true);
        }
    }

    @Override
    public void setPosition(int pos) {
        this.rtlPos = pos;
    }

    /**
     * 点击了封面的操作
     *
     * @param picClickListener
     */
    public void setWallPaperPicClickListener(View.OnClickListener picClickListener) {
        this.wallPaperPicClickListener = picClickListener;
    }

    /**
     * 壁纸对象发生变化
     */
    public interface WallPaperBeanChangeListener {
    }

    public void setWallPaperBeanChangeListener(WallPaperBeanChangeListener listener) {
        this.wallPaperBeanChangeListener = listener;
    }

    public void setWallPaperBean(WallPaperBean wallPaperBean) {
        // Nothing reloads when the bean changes here; loadData reads it only from onViewCreated,
        // and insertToDb and saveToLocal read it at save time.
        this.wallPaperBean = wallPaperBean;
    }
}
