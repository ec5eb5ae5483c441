/*
 * Shows the details panel for one short-video drama: thumbnail, title, serialization status,
 * follower count with stacked follower avatars, up to four category tags and a synopsis. The
 * static factory packs the drama fields into a Bundle, the lifecycle hook copies them back from a
 * saved state, and initView renders the static parts. startLoadData then requests follower avatars
 * over the network and draws the category tags; categories can be pushed in later and redrawn
 * after a 400 ms delay. While resumed inside AnimePlayActivity the fragment locks that activity's
 * pager, unlocks it on destroy, and asks it to show its tabs again when closed.
 */
package com.prisanex.background.hd.discover.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvirio.sdk.R;
import com.prisanex.background.hd.common.bean.ShortVideoCategoryBean;
import com.prisanex.background.hd.common.bean.SubAvatarBean;
import com.prisanex.background.hd.common.lucyBanner.view.FlowLayout;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyFragment;
import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;

import app.wallpaper.base.common.image.transform.BorderTransform;
import app.storage.prefs.ImageLoader2;
import app.net.auth.LoginNetHelper;
import app.util.BundleUtils;
import app.base.AppContext;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import network.api.ResultCallback;
import app.wallpaper.util2.WallpaperUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import okhttp3.RequestBody;

import retrofit2.Response;

import org.json.JSONException;

/**
 * 此Fragment 为 短视频剧集的详情简介
 */
public class AnimeDramaDetailsFragment extends BaseMaxLifeStartLazyFragment {

    public static final String TAG = AnimeDramaDetailsFragment.class.getSimpleName();

    /**
     * Bundle keys shared by newInstance (writer) and getArgumentsDataAndSaveInstance (reader);
     * both sides must use the same constant, so changing a value here changes both at once.
     */
    public static final String KEY_DRAMA_ID = "kayDramaId";
    public static final String KEY_TITLE = "keyTitle";
    public static final String KEY_DESC = "keyDesc";

    public static final String KEY_SYNOPSIS = "keySynopsis";
    public static final String KEY_FOLLOWS = "keyFollows";
    public static final String KEY_THUMB_URL = "keyThumbUrl";

    public static final String KEY_DRAMA_STATUS_CODE = "keyDramaStatusCode";
    public static final String KEY_DRAMA_SERIES_COUNT = "keyDramaSeriesCount";
    public static final String KEY_DRAMA_TOTAL_COUNT = "keyDramaTotalCount";


    @BindView(R.id.iv_close)
    public ImageView mIvClose;

    @BindView(R.id.iv_detail_thumb)
    public ImageView mIvDramaThumb;

    @BindView(R.id.tv_detail_title)
    public TextView mTvDramaTitle;

    @BindView(R.id.tv_drama_status)
    public TextView mTvDramaStatus;

    @BindView(R.id.fl_avatar)
    public FrameLayout mFlIvAvatar;

    @BindView(R.id.tv_sub_count)
    public TextView mTvSubCount;

    @BindView(R.id.flowlayout_tags)
    public FlowLayout mFlowTag;

    @BindView(R.id.tv_des_content)
    public TextView mTvDesContent;

    /**
     * Drama fields filled only from the restored Bundle; when nothing was restored they keep Java
     * defaults (null strings, zero counts), which initView treats as "leave the layout's text" or
     * "hide".
     */
    private String dramaId;
    private String title;
    private String videoDesc;
    private String videoSynopsis;

    private long followsCount;
    private String thumbUrl;


    private String dramaStatus;
    private int dramaSeriesCount;

    private int totalCount;

    /**
     * Category tags to render; set from outside through setShortVideoCategories and may still be
     * null when startLoadData runs, which leaves the tag area empty.
     */
    private List<ShortVideoCategoryBean> categories;

    private LoginNetHelper wallPaperLoginNetHelper;

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_drama_details_layout;
    }

    @Override
    public void getArgumentsDataAndSaveInstance(@Nullable Bundle savedInstanceState, @Nullable Bundle curSaveInstance) {
        super.getArgumentsDataAndSaveInstance(savedInstanceState, curSaveInstance);
        // Fields are copied only when a Bundle is supplied; a missing key yields null for strings
        // and 0 for numbers, matching the empty-value checks in initView.
        if (savedInstanceState != null) {
            dramaId = savedInstanceState.getString(KEY_DRAMA_ID);
            title = savedInstanceState.getString(KEY_TITLE);
            videoDesc = savedInstanceState.getString(KEY_DESC);
            videoSynopsis = savedInstanceState.getString(KEY_SYNOPSIS);

            followsCount = savedInstanceState.getLong(KEY_FOLLOWS);
            thumbUrl = savedInstanceState.getString(KEY_THUMB_URL);

            dramaStatus = savedInstanceState.getString(KEY_DRAMA_STATUS_CODE);
            dramaSeriesCount = savedInstanceState.getInt(KEY_DRAMA_SERIES_COUNT);

            totalCount = savedInstanceState.getInt(KEY_DRAMA_TOTAL_COUNT);
        }

    }

    @Override
    public void initView(View view) {

        wallPaperLoginNetHelper = new LoginNetHelper();
        // The thumbnail is requested even when thumbUrl is null, whereas title and synopsis are
        // set only when non-empty so the layout's own text stays in place otherwise.
        ImageLoader2.Holder.INSTANCE.displayUrl(mIvDramaThumb, thumbUrl);
        if (!TextUtils.isEmpty(title)) {
            mTvDramaTitle.setText(title);
        }

        // A zero or negative count hides the label instead of showing "0"; otherwise the long is
        // formatted into the drama_followers string with the default locale, e.g. 1200 fills that
        // string's number placeholder with 1200.
        if (followsCount > 0) {
            mTvSubCount.setText(String.format(Locale.getDefault(), BundleUtils.getString(R.string.drama_followers), followsCount));
        } else {
            mTvSubCount.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(videoSynopsis)) {
            mTvDesContent.setText(videoSynopsis);
        }

        mTvDramaStatus.setText(WallpaperUtils.getSerializeStatusText(dramaStatus, dramaSeriesCount, totalCount));

        // The handler and runnable are created here, so onDestroyView and a delayed
        // setShortVideoCategories call both depend on initView having run first.
        delayHandler = new Handler();
        delayRefreshRunnable = new DelayRefreshRunnable(this);
    }

    @Override
    public void startLoadData() {
        requestFollowAvatar();
        upDateCategoriesView();
    }

    @OnClick({R.id.iv_close})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            // The panel is closed through the parent fragment's child manager; with no parent
            // fragment the click does nothing.
            Fragment parent = getParentFragment();
            if (parent != null) {
                backFragment(parent.getChildFragmentManager());
            }
        }
    }

    public static AnimeDramaDetailsFragment newInstance(String id, String title,
                                                        String videoDesc, long followersCount,
                                                        String synopsis, String videoThumb,
                                                        String dramaStatusCode, int serialsCount, int totalCount) {
        Bundle args = BundleUtils.createBundle(KEY_DRAMA_ID, id, KEY_TITLE, title);
        args.putString(KEY_DESC, videoDesc);
        args.putLong(KEY_FOLLOWS, followersCount);
        args.putString(KEY_SYNOPSIS, synopsis);
        args.putString(KEY_THUMB_URL, videoThumb);

        args.putString(KEY_DRAMA_STATUS_CODE, dramaStatusCode);
        args.putInt(KEY_DRAMA_SERIES_COUNT, serialsCount);
        args.putInt(KEY_DRAMA_TOTAL_COUNT, totalCount);

        AnimeDramaDetailsFragment instance = new AnimeDramaDetailsFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void backFragment(FragmentManager fragmentManager) {
        // After the base class pops the fragment, the hosting AnimePlayActivity is asked to show
        // its tabs again.
        super.backFragment(fragmentManager);
        if (getLifecycleActivity() instanceof AnimePlayActivity) {
            AnimePlayActivity animePlayActivity = (AnimePlayActivity) getLifecycleActivity();
            animePlayActivity.showOrHideTabDelay(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the pager lock taken in onResume, so swiping in AnimePlayActivity works again
        // once this panel is gone.
        Activity activity = getLifecycleActivity();
        if (activity instanceof AnimePlayActivity) {
            ((AnimePlayActivity) activity).unLockViewPager();
        }
    }

    private void requestFollowAvatar() {
        // Without a drama id no request is made, and the avatar area and follower label margin
        // stay as laid out.
        if (TextUtils.isEmpty(dramaId)) {
            return;
        }

        ResultCallback<SubAvatarBean> avatarBeanApiResponse = new ResultCallback<SubAvatarBean>() {
            @Override
            public void onSuccess(retrofit2.Call<SubAvatarBean> call, Response<SubAvatarBean> response) {
                if (response != null && response.body() != null) {
                    SubAvatarBean body = response.body();
                    if (body.data != null && !body.data.isEmpty()) {
                        List<String> avatars = new ArrayList<>();
                        // Walks the server list backwards and skips empty avatar URLs, so [A, B,
                        // C] becomes [C, B, A]; fillUserAvatar then puts C at the right edge and A
                        // furthest left, drawn on top. An empty or null list never reaches
                        // fillUserAvatar.
                        for (int i = body.data.size() - 1; i >= 0; i--) {
                            SubAvatarBean.UserBean userBean = body.data.get(i);
                            if (!TextUtils.isEmpty(userBean.avatar)) {
                                avatars.add(userBean.avatar);
                            }
                        }
                        fillUserAvatar(avatars);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SubAvatarBean> call, Throwable throwable) {

            }
        };
        try {
            // The body carries only {"dramaId": id}; buildRequestJson wraps it with two empty
            // strings and the current time in milliseconds before it is turned into a RequestBody.
            JSONObject params = new JSONObject();
            params.put("dramaId", dramaId);
            String json = params.toString();
            RequestBody requestBody = wallPaperLoginNetHelper.createRequestBody(
                    wallPaperLoginNetHelper.buildRequestJson("", "", System.currentTimeMillis(), json), false);
            wallPaperLoginNetHelper.enqueueWithFallback(wallPaperLoginNetHelper.apiService.getFollowAvatars(requestBody),
                    avatarBeanApiResponse, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fillUserAvatar(List<String> data) {
        // With no usable avatars the label's end margin is set to 0, so it sits flush at the end;
        // previously added avatar views are not removed on this path.
        if (data == null || data.isEmpty()) {
            ViewGroup.MarginLayoutParams tvParams = (ViewGroup.MarginLayoutParams) mTvSubCount.getLayoutParams();
            tvParams.setMarginEnd(0);
            mTvSubCount.setLayoutParams(tvParams);

            return;
        }

        // Clears earlier avatars so a repeated response replaces the row instead of appending to
        // it.
        mFlIvAvatar.removeAllViews();

        int ivSize = (int) getResources().getDimension(R.dimen.drama_sub_avatar_size);
        int margin = (int) getResources().getDimension(R.dimen.drama_sub_avatar_margin_end);
        for (int i = 0; i < data.size(); i++) {
            String imgUrl = data.get(i);
            ImageView iv = new ImageView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ivSize, ivSize);
            params.gravity = Gravity.END;
            // Every avatar is aligned to the end edge and pushed inward by i * margin, so with a
            // 12 px margin the offsets are 0, 12, 24 px and the circles overlap like a stack.
            if (i != 0) {
                params.setMarginEnd(i * margin);
            }

            // Load the avatar with a white border, unless the hosting activity is already destroyed
            Context context = iv.getContext();
            // A destroyed Activity of any kind skips the image load, while a non-Activity context
            // always loads; the empty ImageView is still added below either way.
            if (context instanceof FragmentActivity ? !((Activity) context).isDestroyed()
                    : !(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                int color = context.getResources().getColor(R.color.white);
                RequestOptions options = new RequestOptions().centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA).transform(new BorderTransform(3.0F, color));
                com.bumptech.glide.Glide.with(context).asBitmap().load(imgUrl).centerCrop().dontAnimate().apply(options)
                        .placeholder(R.drawable.ic_default_user_header).error(R.drawable.ic_default_user_header).into(iv);
            }
            mFlIvAvatar.addView(iv, params);
        }

        // Once avatars exist, the follower label gets an end margin equal to the category tag
        // padding so it does not touch the avatar stack.
        ViewGroup.MarginLayoutParams tvParams = (ViewGroup.MarginLayoutParams) mTvSubCount.getLayoutParams();
        tvParams.setMarginEnd((int) BundleUtils.getDimension(R.dimen.shot_video_cat_regular_padding));
        mTvSubCount.setLayoutParams(tvParams);

    }

    public void setShortVideoCategories(List<ShortVideoCategoryBean> categoriesBean, boolean needDelay) {
        // Without needDelay the list is only stored and shows up the next time
        // upDateCategoriesView runs, e.g. from startLoadData; with it, a redraw is posted 400 ms
        // later.
        categories = categoriesBean;
        if (needDelay) {
            delayHandler.postDelayed(delayRefreshRunnable, 400);
        }
    }

    private Handler delayHandler;
    private DelayRefreshRunnable delayRefreshRunnable;

    @Override
    public void onResume() {
        super.onResume();
        // Locks AnimePlayActivity's pager while this panel is visible; the matching unlock is in
        // onDestroy.
        Activity activity = getLifecycleActivity();
        if (activity instanceof AnimePlayActivity) {
            ((AnimePlayActivity) activity).lockViewPager();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending delayed redraw and cancels in-flight requests, so neither touches views
        // after they are released.
        delayHandler.removeCallbacks(delayRefreshRunnable);

        if (wallPaperLoginNetHelper != null) {
            wallPaperLoginNetHelper.cancelAll();
        }
    }

    private void upDateCategoriesView() {
        // Old tags are always removed first, so redraws replace the tag row and a null list leaves
        // it empty.
        mFlowTag.removeAllViews();
        if (categories != null) {
            int index = 0;
            for (ShortVideoCategoryBean cat : categories) {
                // index counts only tags actually added, so at most four are shown; for six
                // categories where the second has no name, tags come from the 1st, 3rd, 4th and
                // 5th.
                if (index > 3) {
                    break;
                }

                if (!TextUtils.isEmpty(cat.categoryName)) {
                    TextView tv = new TextView(getContext());
                    // Each tag is a white 11sp label on a rounded background, with regular
                    // horizontal padding, vertical padding and right and bottom margins so the
                    // flow layout wraps tags with even gaps.
                    tv.setBackgroundResource(R.drawable.shape_solid_main_radius_25dp);
                    tv.setTextColor(AppContext.getApp().getResources().getColor(R.color.white));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);

                    tv.setIncludeFontPadding(false);
                    tv.setText(cat.categoryName);
                    int padding = (int) AppContext.getApp().getResources().getDimension(R.dimen.shot_video_cat_regular_padding);
                    int paddingV = (int) BundleUtils.getDimension(R.dimen.shot_video_cat_vertical_padding);
                    tv.setPadding(padding, paddingV, padding, paddingV);
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = (int) BundleUtils.getDimension(R.dimen.shot_video_cat_regular_padding);
                    params.bottomMargin = (int) BundleUtils.getDimension(R.dimen.shot_video_cat_regular_padding);

                    mFlowTag.addView(tv, params);
                    index++;
                }
            }
        }
    }

    @Override
    public void onIntervalClick(View view) {
        super.onIntervalClick(view);
    }

    /**
     * Holds the fragment only weakly, so a post still queued in the handler does not keep a
     * finished fragment in memory; after it is collected, run does nothing.
     */
    public static class DelayRefreshRunnable implements Runnable {
        public WeakReference<AnimeDramaDetailsFragment> fragmentRef;

        public DelayRefreshRunnable(AnimeDramaDetailsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            if (fragmentRef != null) {
                AnimeDramaDetailsFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.upDateCategoriesView();
                }
            }
        }
    }

}
