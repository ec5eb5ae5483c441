/*
 * Shows the episode picker and info panel for one anime drama on the play screen. Drama metadata
 * comes from the arguments and fills the header views in initView, while the host passes the
 * episode list through setGroupList. Once both the view and the list exist, setInitialData builds
 * a grid adapter and checkCurrentPos picks the episode to resume from playback history. That
 * choice flows through onItemPosClicked and onDramaSeriesSelected to a detail request, and the
 * first result goes to the SwitchedListener. The loader stays until the episode list has answered
 * and, for logged-in users, the follow status too. The network helpers are created in initView and
 * their requests are cancelled in onDestroyView.
 */
package com.prisanex.background.hd.discover.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.AnimeEpisodeBean;
import com.prisanex.background.hd.common.bean.ShortVideoCategoryBean;
import com.prisanex.background.hd.common.bean.event.RCChangeEvent;
import com.prisanex.background.hd.common.bean.netbean.DetailWallPaperBean;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyBusinessFragment;
import com.prisanex.background.hd.discover.model.event.DramaFollowsEvent;
import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;
import com.prisanex.background.hd.discover.ui.adapter.AnimeDramaSeriesAdapter;
import com.prisanex.background.hd.discover.widget.AnimeDramaSeriesDivider;
import com.prisanex.background.hd.main.dialog.BaseDialogFragment;
import com.prisanex.background.hd.main.dialog.NormalTipsDialog;
import com.prisanex.background.hd.main.widget.LoadingView;
import com.prisanex.background.hd.usercenter.login.LoginActivity;
import com.prisanex.background.hd.usercenter.login.bean.CheckStatusResponse;

import app.base.AppContext;
import network.api.ResultCallback;
import app.wallpaper.util2.WallpaperUtils;
import e.a0.a.a.k.repository.WallpaperRepository;
import app.ui.util.AppUtils;
import app.data.ShortVideoHistoryManager;
import app.data.bean.PaperTask;
import app.data.bean.UserInfo;
import com.prisanex.background.hd.discover.ui.fragment2.DialogDismissListener;
import app.net.auth.LoginNetHelper;
import app.startup.AppConfig;
import app.startup.click.ClickDebounceListener;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.ImageLoader2;
import app.storage.prefs.SpUtils;
import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

/**
 * The selected episode is held twice, in currentItemPos and in the adapter's selected position,
 * and onItemPosClicked updates both together; the host drives selection through setGroupList,
 * mockClickNext and canPlayNext.
 */
public class AnimePlayDetailsFragment extends BaseMaxLifeStartLazyBusinessFragment {
    private static final String TAG = AnimePlayDetailsFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in getArgumentsDataAndSaveInstance; both
     * sides must use the same constant, or the value comes back as null or zero.
     */
    public static final String KEY_DRAMA_ID = "kayDramaId";
    public static final String KEY_TITLE = "keyTitle";
    public static final String KEY_DESC = "keyDesc";
    public static final String KEY_FOLLOWS = "keyFollows";
    public static final String KEY_SYNOPSIS = "keySynopsis";
    public static final String KEY_THUMB_URL = "keyThumbUrl";
    public static final String KEY_DRAMA_VIEWS_COUNT = "keyDramaViewsCount";
    public static final String KEY_DRAMA_SERIES_COUNT = "keyDramaSeriesCount";
    public static final String KEY_DRAMA_TOTAL_COUNT = "keyDramaTotalCount";
    public static final String KEY_DRAMA_STATUS_CODE = "keyDramaStatusCode";
    public static final String KEY_UP_AVATAR = "keyUpAvatarUrl";
    public static final String KEY_UP_NAME = "keyUpName";
    /**
     * Request code for the login screen opened from the follow button; onActivityResult matches it
     * to finish the follow after login.
     */
    public static final int REQUEST_CODE_SUBSCRIBE_LOGIN = 0x80;
    private String dramaId;
    private String title;
    private String videoDesc;
    private String videoSynopsis;
    private long followsCount;
    private int viewsCount;
    private int totalCount;
    private String upAvatarUrl;
    private String upName;
    /**
     * Grid span count; it starts at 7 and setGroupList replaces it before the layout manager is
     * built.
     */
    private int columnNumber = 7;
    /**
     * Index into itemsList of the selected episode.
     */
    private int currentItemPos;
    private String thumbUrl;
    private String dramaStatus;
    private int dramaSeriesCount;
    private WallpaperRepository commonWallpaperNetHelper;
    private AnimeDramaDetailsFragment animeDramaDetailsFragment;
    private List<AnimeEpisodeBean> itemsList;
    private List<ShortVideoCategoryBean> shortVideoCategoryBeans;
    private View mNetErrorPage;
    private LoginNetHelper wallPaperLoginNetHelper;
    /**
     * Makes setInitialData build the layout manager, divider and adapter once per view; initView
     * resets it because a new view needs them built again.
     */
    private boolean isSetInitialData = false;
    private boolean showAnimationVip;
    /**
     * Each of these flags is set once its request has answered, whether it succeeded or failed;
     * checkShowOrHideLoading hides the loader only when the flags it needs are set.
     */
    private boolean hasGetSerialise;
    private boolean hasGetFollowStatus;
    /**
     * Holds back the error page when an empty episode list arrives while the fragment is not
     * resumed; onResume consumes the flag.
     */
    private boolean showNetErrorOnResume;
    private AnimeDramaSeriesAdapter animeDramaSeriesAdapter;
    private InputViewClickListener inputViewClickListener;
    private SwitchedListener switchedListener;

    @BindView(R.id.tv_drama_title)
    public TextView mTvAnimeTitle;

    @BindView(R.id.tv_drama_desc)
    public TextView mTvAnimeDesc;

    @BindView(R.id.recycle_anthology)
    public RecyclerView mRecycleAnthology;

    @BindView(R.id.vs_net_error)
    public ViewStub mVsNetError;

    @BindView(R.id.tv_app_bar_subs)
    public TextView mTvFollow;

    @BindView(R.id.tv_drama_status)
    public TextView mTvAnimeStatus;

    @BindView(R.id.tv_common_go_details)
    public TextView mTvGoDetails;

    @BindView(R.id.tv_views_count)
    public TextView mTvViewsCount;

    @BindView(R.id.loading_view)
    public LoadingView loadingView;

    @BindView(R.id.fl_anime_exclusive)
    public FrameLayout flExclusive;

    @BindView(R.id.tv_anime_exclusive_expires_time)
    public TextView tvExpiresTime;

    @BindView(R.id.tv_follow_tips)
    public TextView tvFollowTips;
    @BindView(R.id.tv_up_name)
    public TextView tvUpName;
    @BindView(R.id.iv_up_avatar)
    public ImageView ivUpAvatar;

    /**
     * Picks the episode to select from the latest history record for this drama. A history key is
     * the episode uid, with segmentationId appended when it is non-empty, so uid "e5" with segment
     * "s2" matches "e5s2". An unfinished match is reselected, and a finished one moves on to the
     * next episode. The last episode stays put: with 10 episodes a finished index 3 goes to 4, but
     * a finished index 9 stays 9. With no record, index 0 is selected; if a record exists but no
     * episode matches, nothing is selected.
     */
    private void checkCurrentPos() {
        PaperTask latestFinishVideo = ShortVideoHistoryManager.getInstance().findLatestByParent(dramaId);
        if (latestFinishVideo != null) {
            for (int i = 0; i < itemsList.size(); i++) {
                AnimeEpisodeBean itemBean = itemsList.get(i);
                if (itemBean != null) {
                    String uid = itemBean.episodeUid;
                    if (!TextUtils.isEmpty(itemBean.segmentationId)) {
                        uid += itemBean.segmentationId;
                    }
                    if (TextUtils.equals(uid, latestFinishVideo.getWuid())) {
                        if (!latestFinishVideo.isFinished()) {
                            currentItemPos = i;
                        } else {
                            currentItemPos = i < itemsList.size() - 1 ? i + 1 : i;
                        }
                        // The false flag travels through to the SwitchedListener, so this restored
                        // selection is told apart from a user tap, which passes true.
                        onItemPosClicked(false, currentItemPos);
                        break;
                    }
                }
            }
        } else {
            currentItemPos = 0;
            onItemPosClicked(false, currentItemPos);
        }
    }

    /**
     * Hides the loader once every request that matters for the current login state has answered:
     * the episode list and the follow status when logged in, only the episode list otherwise. It
     * never shows the loader again, so callers make it visible themselves.
     */
    private void checkShowOrHideLoading() {
        if (loadingView != null) {
            if ((AppUtils.isLoggedIn() && hasGetFollowStatus && hasGetSerialise)
                    || (!AppUtils.isLoggedIn() && hasGetSerialise)
            ) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    private void jumpSubsFragment() {
        // The banner's click handler logs click_animation_play_subs as well, so one banner tap
        // records both events.
        WallpaperUtils.openSubscriptionPage(2);
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_anime_exclusive_vip");
    }

    /**
     * Packs all drama metadata into the arguments bundle, which Android keeps across fragment
     * recreation. The put order differs from the parameter order, but each value goes under its
     * own key.
     */
    public static AnimePlayDetailsFragment newInstance(
            String dramaId,
            String title,
            String desc,
            long follows,
            String synopsis,
            String thumbUrl,
            String dramaStatusCode,
            int dramaSeriesCount,
            int viewsCount,
            int totalViewCount,
            String upAvatarUrl,
            String upName) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DRAMA_ID, dramaId);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_DESC, desc);
        bundle.putLong(KEY_FOLLOWS, follows);
        bundle.putString(KEY_SYNOPSIS, synopsis);
        bundle.putString(KEY_THUMB_URL, thumbUrl);
        bundle.putString(KEY_DRAMA_STATUS_CODE, dramaStatusCode);
        bundle.putInt(KEY_DRAMA_VIEWS_COUNT, viewsCount);
        bundle.putInt(KEY_DRAMA_SERIES_COUNT, dramaSeriesCount);
        bundle.putInt(KEY_DRAMA_TOTAL_COUNT, totalViewCount);
        bundle.putString(KEY_UP_AVATAR, upAvatarUrl);
        bundle.putString(KEY_UP_NAME, upName);
        AnimePlayDetailsFragment fragment = new AnimePlayDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Empty responses and failed requests both end here with the same toast, and no listener is
     * called, so the selection already moved in onItemPosClicked stays as it is.
     */
    private void onDataError(boolean isRetry) {
        ToastUtils.showShort(R.string.str_data_error);
    }

    /**
     * Clears the host activity's isVideoPlayerPrepare and directPlay flags, then requests the
     * episode detail by uid, kind and segment. Only the first entry of the returned list is used.
     * A null body, a null or empty list, or a null first entry counts as a data error.
     */
    private void onDramaSeriesSelected(boolean executePlayLogic, int position, AnimeEpisodeBean itemBean) {
        if (itemBean == null) return;
        if (getLifecycleActivity() instanceof AnimePlayActivity) {
            ((AnimePlayActivity) getLifecycleActivity()).isVideoPlayerPrepare=false;
            ((AnimePlayActivity) getLifecycleActivity()).directPlay=false;
        }
        commonWallpaperNetHelper.loadItemDetail(itemBean.episodeUid,itemBean.kind,itemBean.segmentationId,new ResultCallback<DetailWallPaperBean>() {
            @Override
            public void onSuccess(Call<DetailWallPaperBean> call, Response<DetailWallPaperBean> response) {
                DetailWallPaperBean detailWallPaperBean = response.body();
                if (detailWallPaperBean == null || detailWallPaperBean.data == null
                        || detailWallPaperBean.data.list == null
                        || detailWallPaperBean.data.list.size() <= 0 || detailWallPaperBean.data.list.get(0) == null) {
                    onDataError(true);
                    return;
                }
                DetailWallPaperBean.Detail detail = detailWallPaperBean.data.list.get(0);
                onItemGet(executePlayLogic, position, detail);
            }

            @Override
            public void onFailure(Call<DetailWallPaperBean> call, Throwable t) {
                onDataError(false);
            }
        });
    }

    /**
     * With no listener set, the loaded detail is dropped.
     */
    private void onItemGet(boolean executePlayLogic, int position, DetailWallPaperBean.Detail detail) {
        if (switchedListener != null) {
            switchedListener.onSwitchTo(executePlayLogic, position, detail);
        }
    }

    /**
     * Selecting the index that is already selected does nothing, so repeated taps don't refetch.
     * Otherwise the selected state moves from the old cell to the new one; off-screen cells come
     * back null and are skipped. Then the detail request starts, and the adapter and
     * currentItemPos record the new index. The request is asynchronous, so the selection changes
     * before the detail arrives.
     */
    private void onItemPosClicked(boolean executePlayLogic, int currentItemPos) {
        int currentPos = animeDramaSeriesAdapter.getCurrentSelectPos();
        if (currentPos == currentItemPos) return;
        TextView currentTextView = (TextView) animeDramaSeriesAdapter.getViewByPosition(currentPos, R.id.anime_series_name_tv);
        TextView clickedTextView = (TextView) animeDramaSeriesAdapter.getViewByPosition(currentItemPos, R.id.anime_series_name_tv);

        if (currentTextView != null) currentTextView.setSelected(false);
        if (clickedTextView != null ) clickedTextView.setSelected(true);
        onDramaSeriesSelected(executePlayLogic,currentItemPos,animeDramaSeriesAdapter.getItem(currentItemPos));
        animeDramaSeriesAdapter.setCurrentSelectPos(currentItemPos);
        this.currentItemPos = currentItemPos;
    }

    /**
     * Replaces the adapter data and then reselects from history; both steps need the adapter, so a
     * call before setInitialData has built it does nothing.
     */
    private void refreshGroupList() {
        if (animeDramaSeriesAdapter == null
                || itemsList == null || itemsList.isEmpty()) return;
        animeDramaSeriesAdapter.replaceData(itemsList);
        checkCurrentPos();
    }

    /**
     * Asks whether the logged-in user follows this drama, using AppConfig.userInfo, so it is only
     * called while logged in. Every answer, success or failure, counts toward hiding the loader.
     * The button shows the followed state only when the response maps dramaId to an entry with
     * isSub set. Every other answer that reaches onSuccess, including an HTTP error or missing
     * data, shows the follow prompt and tips. A failure leaves the button as it was.
     */
    private void requestFollowedStatus() {
        wallPaperLoginNetHelper.checkSubscribeStatus(AppConfig.userInfo.uid, AppConfig.userInfo.token,new String[]{dramaId}, new ResultCallback<CheckStatusResponse>() {
            @Override
            public void onSuccess(Call<CheckStatusResponse> call, Response<CheckStatusResponse> response) {
                // The view may already be destroyed when the answer arrives, and the views below
                // would then be touched after destruction.
                if (!isAlive()) return;
                hasGetFollowStatus = true;
                checkShowOrHideLoading();
                if (response.isSuccessful()) {
                    CheckStatusResponse body = response.body();
                    if (body != null && body.data != null) {
                        CheckStatusResponse.StatusBean data = body.data.get(dramaId);
                        if (data != null && data.isSub) {
                            mTvFollow.setSelected(true);
                            mTvFollow.setText(R.string.subscribed);
                            showOrHideFollowTips(false);
                            return;
                        }
                    }
                }
                mTvFollow.setSelected(false);
                mTvFollow.setText("+" + AppContext.getApp().getString(R.string.follow));
                showOrHideFollowTips(true);
            }

            @Override
            public void onFailure(Call<CheckStatusResponse> call, Throwable t) {
                hasGetFollowStatus = true;
                checkShowOrHideLoading();
            }
        });
    }

    /**
     * Called from both initView and setGroupList, because either the view or the episode list may
     * be ready first. It proceeds only when both exist and it has not already run. It builds a
     * grid with columnNumber spans and a dp_4 divider, binds the adapter and sends taps to
     * selection with play logic. It then fills the list.
     */
    private void setInitialData() {
        if (itemsList == null || itemsList.isEmpty() || isSetInitialData || mRecycleAnthology == null) return;
        mRecycleAnthology.setLayoutManager(new GridLayoutManager(getContext(), columnNumber));
        mRecycleAnthology.addItemDecoration(new AnimeDramaSeriesDivider((int) AppContext.getApp().getResources().getDimension(R.dimen.dp_4)));
        animeDramaSeriesAdapter = new AnimeDramaSeriesAdapter();
        animeDramaSeriesAdapter.bindToRecyclerView(mRecycleAnthology);
        animeDramaSeriesAdapter.setOnItemClickListener((adapter, view, position) ->  {
            onItemPosClicked(true,position);
            showOrHideFollowTips(false);
        });
        refreshGroupList();
        isSetInitialData = true;
    }

    /**
     * Builds the full details page from the same argument values and passes it the categories
     * cached in initView when there are any. It places the page in the child container and hides
     * the host tabs; onBackPressed shows them again when it pops a child back stack entry.
     */
    private void showDetailsFragment() {
        animeDramaDetailsFragment = AnimeDramaDetailsFragment.newInstance(dramaId, title, videoDesc, followsCount, videoSynopsis, thumbUrl, dramaStatus, dramaSeriesCount, totalCount);
        new StringBuilder().append("showDetailsFragment: \tshortVideoCategoryBeans\t")
                .append(shortVideoCategoryBeans)
                .toString();
        if (shortVideoCategoryBeans != null) {
            animeDramaDetailsFragment.setShortVideoCategories(shortVideoCategoryBeans, false);
        }
        goToFragmentBottom(getChildFragmentManager(), R.id.fragment_anime_details_layer, animeDramaDetailsFragment, AnimeDramaDetailsFragment.TAG);
        if (getLifecycleActivity() instanceof AnimePlayActivity) {
            ((AnimePlayActivity) getLifecycleActivity()).showOrHideTabDelay(false);
        }
    }

    /**
     * Inflates the stub once, because an inflated stub loses its parent and the parent check then
     * fails. The retry button hides the page and shows the loader. It asks the host activity to
     * fetch the episode list again and refreshes the follow status when logged in.
     */
    private void showNetErrorPage() {
        if (mNetErrorPage == null && mVsNetError != null && mVsNetError.getParent() != null) {
            mNetErrorPage = mVsNetError.inflate();
            mNetErrorPage.findViewById(R.id.btn_net_error_retry).setOnClickListener(new ClickDebounceListener(){
                @Override
                public void onThrottledClick(View view) {
                    if (!isAlive()) return;
                    if (mVsNetError != null) {
                        mVsNetError.setVisibility(View.GONE);
                    }
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(10000);
                    if (getLifecycleActivity() instanceof AnimePlayActivity){
                        ((AnimePlayActivity) getLifecycleActivity()).reFreshSerialise();
                    }
                    if (AppUtils.isLoggedIn()){
                        requestFollowedStatus();
                    }
                }
            });
            mNetErrorPage.setVisibility(View.VISIBLE);
        }

        // After inflation, setVisibility on a ViewStub applies to the inflated view, so every call
        // shows the page and hides the loader.
        if(mVsNetError != null)mVsNetError.setVisibility(View.VISIBLE);
        if(loadingView != null)loadingView.setVisibility(View.GONE);
    }

    private void subscribeTheDrama(View view) {
        subscribeTheDramaForce(view.isSelected());
    }

    /**
     * isFollowed is the button's current state: "0" is sent when it is followed and "2" otherwise.
     * Nothing happens when logged out. The UI changes only when the JSON reply's code is 0: the
     * button flips and a DramaFollowsEvent carries the new state. The first successful follow
     * shows a one-time tip dialog and clears the first_click_follow preference. A failure shows a
     * toast and leaves the button unchanged.
     */
    private void subscribeTheDramaForce(boolean isFollowed) {
        if (!AppUtils.isLoggedIn()) return;
        wallPaperLoginNetHelper.changeSubscribeStatus(AppConfig.userInfo.uid, AppConfig.userInfo.token, dramaId, isFollowed?"0":"2", new ResultCallback<String>() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                if (AppContext.getJsonInt(response.body(), "code") == 0) {
                    mTvFollow.setSelected(!isFollowed);
                    mTvFollow.setText(isFollowed ? "+" + AppContext.getApp().getString(R.string.follow) : AppContext.getApp().getString(R.string.subscribed));
                    // The count changes before it is formatted, so the stats line shows the new
                    // total: 41 followers become 42 on a follow and 40 on an unfollow.
                    mTvViewsCount.setText(WallpaperUtils.formatStatsLine(viewsCount, isFollowed ? --followsCount : ++followsCount));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new DramaFollowsEvent(dramaId, !isFollowed));
                    if (!isFollowed && SpUtils.getBoolean("first_click_follow",true)){
                        NormalTipsDialog.TipsParams tipsParams=new NormalTipsDialog.TipsParams();
                        tipsParams.title=getResources().getString(R.string.tab_subscription);
                        tipsParams.content=getResources().getString(R.string.newstickslater);
                        tipsParams.buttonText=getResources().getString(R.string.confirm_cap);
                        BaseDialogFragment baseDialogFragment= NormalTipsDialog.newInstance(tipsParams);
                        baseDialogFragment.show(getLifecycleActivity().getSupportFragmentManager(),NormalTipsDialog.TAG);
                        baseDialogFragment.setPositiveButtonListener(DialogDismissListener.INSTANCE);
                        SpUtils.put("first_click_follow", Boolean.FALSE,false);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.showShort(R.string.str_data_error);
            }
        });
    }

    /**
     * Also rerun on a region config change, so the banner and its click listener follow the
     * current isRewardEnabled result.
     */
    private void upDateExclusive(){
        // The result is stored so onResume knows whether to fill the expiry text; each visible run
        // sets a new click listener, which replaces the previous one.
        showAnimationVip=WallpaperUtils.isRewardEnabled();
        if (showAnimationVip){
            flExclusive.setVisibility(View.VISIBLE);
            flExclusive.setOnClickListener(new ClickDebounceListener(){
                @Override
                public void onThrottledClick(View view) {
                    jumpSubsFragment();
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_animation_play_subs");
                }
            });
        }else {
            flExclusive.setVisibility(View.GONE);
        }
    }

    /**
     * True while the selected index is before the last item, for example index 8 of 10 items. It
     * reads the adapter, so setInitialData must already have run.
     */
    public boolean canPlayNext() {
        int size = animeDramaSeriesAdapter.getData().size();
        return currentItemPos < (size - 1);
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {
        // When the base class reports a login, the follow button is refreshed from the server.
        requestFollowedStatus();
    }

    @Override
    public void getArgumentsDataAndSaveInstance(@Nullable Bundle bundle, @Nullable Bundle savedInstanceState) {
        super.getArgumentsDataAndSaveInstance(bundle, savedInstanceState);
        // With no bundle every field keeps its default: null strings and zero counts.
        if (bundle != null) {
            dramaId = bundle.getString(KEY_DRAMA_ID);
            title = bundle.getString(KEY_TITLE);
            videoDesc = bundle.getString(KEY_DESC);
            videoSynopsis = bundle.getString(KEY_SYNOPSIS);
            followsCount = bundle.getLong(KEY_FOLLOWS);
            thumbUrl = bundle.getString(KEY_THUMB_URL);
            dramaStatus = bundle.getString(KEY_DRAMA_STATUS_CODE);
            dramaSeriesCount = bundle.getInt(KEY_DRAMA_SERIES_COUNT);
            viewsCount = bundle.getInt(KEY_DRAMA_VIEWS_COUNT);
            totalCount = bundle.getInt(KEY_DRAMA_TOTAL_COUNT);
            upAvatarUrl = bundle.getString(KEY_UP_AVATAR);
            upName = bundle.getString(KEY_UP_NAME);
        }
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_anime_play_details;
    }

    @Override
    public void initView(View view) {
        // A new view starts with its loader showing, so the per-view flags start over.
        // hasGetSerialise is kept, so an episode list received before this view still counts.
        isSetInitialData = false;
        hasGetFollowStatus = false;
        commonWallpaperNetHelper = new WallpaperRepository();
        wallPaperLoginNetHelper = new LoginNetHelper();
        loadingView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) mTvAnimeTitle.setText(title);
        if (!TextUtils.isEmpty(videoDesc)) mTvAnimeDesc.setText(videoDesc);
        mTvAnimeStatus.setText(WallpaperUtils.getSerializeStatusText(dramaStatus, dramaSeriesCount, totalCount));
        mTvViewsCount.setText(WallpaperUtils.formatStatsLine(viewsCount, followsCount));
        ImageLoader2.Holder.INSTANCE.displayWithPlaceholder(ivUpAvatar, upAvatarUrl, R.mipmap.img_place_up_avatar);
        tvUpName.setText(upName);
        // Logged-out users get the follow prompt at once, since there is no status to fetch.
        if (AppUtils.isLoggedIn()) {
            requestFollowedStatus();
        } else {
            showOrHideFollowTips(true);
            mTvFollow.setSelected(false);
            mTvFollow.setText("+" + AppContext.getApp().getString(R.string.follow));
        }
        // Builds the grid now if setGroupList has already supplied episodes; otherwise
        // setGroupList builds it later.
        setInitialData();
        // If the list arrived before this view existed, loading may already be complete.
        if (hasGetSerialise) {
            checkShowOrHideLoading();
        }
        if (getLifecycleActivity() instanceof AnimePlayActivity){
            // Cached for showDetailsFragment, which hands the categories to the details page.
            shortVideoCategoryBeans = ((AnimePlayActivity) getLifecycleActivity()).getCategories();
        }

        upDateExclusive();
    }

    @Override
    public void startLoadData() {
    }

    /**
     * Advances to the next episode as if it were tapped, with play logic. On the last episode it
     * does nothing, using the same bound that canPlayNext checks.
     */
    public void mockClickNext() {
        int size = animeDramaSeriesAdapter.getData().size();
        if (currentItemPos < size - 1) {
            onItemPosClicked(true, currentItemPos + 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 200 from the login screen is taken as a successful login. The follow is
        // then sent only if the button is not already in the followed state, so an
        // already-followed drama is not unfollowed.
        if (requestCode == REQUEST_CODE_SUBSCRIBE_LOGIN && resultCode == 200) {
            if (!mTvFollow.isSelected()) subscribeTheDramaForce(false);
        }
    }

    /**
     * Returns true when it handled back by popping the child back stack and showing the host tabs.
     * Any exception from the fragment manager is swallowed and reported as not handled, so the
     * host handles back instead.
     */
    public boolean onBackPressed() {
        try {
            FragmentManager manager = getChildFragmentManager();
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
                if (getLifecycleActivity() instanceof AnimePlayActivity) {
                    ((AnimePlayActivity) getLifecycleActivity()).showOrHideTabDelay(true);
                }
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    @OnClick
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hiding the tips here also saves them as seen if they were visible. Pending requests are
        // cancelled so their callbacks don't reach a destroyed view.
        showOrHideFollowTips(false);
        commonWallpaperNetHelper.cancelRequests();
        wallPaperLoginNetHelper.cancelRequests();
    }

    @Override
    public void onIntervalClick(View view) {
        super.onIntervalClick(view);
        // Follow taps send logged-out users to login for a result, and onActivityResult finishes
        // the follow. Logged-in users toggle the follow at once and log an analytics event with
        // the drama id. Any follow or details tap dismisses the follow tips.
        switch (view.getId()) {
            case R.id.tv_follow: {
                boolean isLogin = false;
                if (!AppUtils.isLoggedIn()) {
                    LoginActivity.launchWithResult(this, REQUEST_CODE_SUBSCRIBE_LOGIN, "AnimePlayDetailsFragment");
                } else {
                    isLogin = true;
                }
                if (isLogin) {
                    subscribeTheDrama(view);
                    Bundle bundle=new Bundle();
                    bundle.putString("videoGroupId",dramaId);
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("discover_follow",bundle);
                }
                showOrHideFollowTips(false);
                break;
            }
            case R.id.tv_anime_desc:
            case R.id.tv_go_details: {
                showDetailsFragment();
                showOrHideFollowTips(false);
                break;
            }

            // Taps on this view are only forwarded, and do nothing if no listener is set.
            case R.id.extra_click_view:
                if (inputViewClickListener != null) {
                    inputViewClickListener.InputViewClicked();
                }
                break;
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onRCConfigChanged(RCChangeEvent rcChangeEvent){
        // Only the region-change action re-checks the exclusive banner; other actions are ignored.
        if (rcChangeEvent==null) return;
        if (TextUtils.equals(rcChangeEvent.action, RCChangeEvent.ACTION_FIND_REGION_CHANGE)){
            upDateExclusive();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the error page that setGroupList held back while the fragment was not resumed.
        if (showNetErrorOnResume) {
            showNetErrorOnResume = false;
            showNetErrorPage();
        }

        // The expiry text is refreshed on every resume, so a change in premium status since the
        // last resume shows up. Premium users see their formatted VIP expiry, and everyone else
        // sees the free-trial label.
        if (showAnimationVip) {
            if (WallpaperUtils.isPremiumUser()) {
                String date = WallpaperUtils.formatUpdateDate(AppConfig.userInfo.vipExpireTime);
                tvExpiresTime.setText(date);
            }else {
                tvExpiresTime.setText(R.string.free_trial);
            }
        }
    }

    /**
     * Entry point for the episode list from the host. A null or empty list means the fetch failed:
     * the error page is shown now if the fragment is resumed, otherwise on the next resume. Either
     * way the list counts as answered, so the loader can hide. A non-empty list and its column
     * count are stored before setInitialData, which uses both. Once the grid is built, a later
     * call stores them without rebuilding or refreshing the grid.
     */
    public void setGroupList(List<AnimeEpisodeBean> itemsList, int columnNumber) {
        if (itemsList == null || itemsList.isEmpty()) {
            if (isResumed()) {
                showNetErrorPage();
            } else {
                showNetErrorOnResume = true;
            }

        } else {
            this.itemsList = itemsList;
            this.columnNumber = columnNumber;
            setInitialData();
        }
        hasGetSerialise = true;
        checkShowOrHideLoading();
    }

    public void setInputViewClickListener(InputViewClickListener listener) {
        inputViewClickListener = listener;
    }

    public void setSwitchedListener(SwitchedListener listener) {
        switchedListener = listener;
    }

    /**
     * Shows the tip only while the show_follow_tips preference is still true. Hiding a visible tip
     * writes false to that preference, so once it is dismissed it never comes back. Hiding a tip
     * that is already hidden changes nothing. INVISIBLE keeps the tip's layout space.
     */
    public void showOrHideFollowTips(boolean show) {
        if (tvFollowTips == null) return;
        if (show && SpUtils.getBoolean("show_follow_tips", true)) {
            tvFollowTips.setVisibility(View.VISIBLE);
        } else if (!show && tvFollowTips.getVisibility() == View.VISIBLE) {
            SpUtils.put("show_follow_tips", Boolean.FALSE, false);
            tvFollowTips.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Implemented by the host to react to taps on extra_click_view.
     */
    public interface InputViewClickListener {
        void InputViewClicked();
    }

    /**
     * Receives the loaded detail for a newly selected episode. executePlayLogic is true for taps
     * and mockClickNext, and false for the selection restored from history.
     */
    public interface SwitchedListener {
        void onSwitchTo(boolean executePlayLogic, int position, DetailWallPaperBean.Detail detail);
    }
}
