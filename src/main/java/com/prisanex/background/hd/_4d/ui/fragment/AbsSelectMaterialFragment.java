/*
 * Base fragment for picking a material from a three-column grid that pages its data from
 * WallpaperRepository. initView builds the list and its click handling. startLoadData fetches the
 * first page, and each load-more fetches the next; both send the maxCursor and minCursor that
 * updateCursor widens after each response. onDataGotten turns the first group of a response into
 * rows and adds fixed entries at the top on a refresh. Subclasses supply the adapter, the type
 * code for mSceneType and the selection callbacks.
 */
package com.prisanex.background.hd._4d.ui.fragment;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talvirio.sdk.R;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd._4d.model.Material;
import com.prisanex.background.hd._4d.ui.activity.DIY4DActivity;
import com.prisanex.background.hd._4d.ui.adapter.AbsSelectMaterialAdapter;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyFragment;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import app.storage.prefs.SpUtils;
import app.startup.AppConfig;
import e.a0.a.a.k.repository.WallpaperRepository;
import shared.android.utils.common.PermissionRequest;
import network.api.ResultCallback;
import app.wallpaper.util2.WallpaperUtils;
import app.startup.click.ClickDebounceListener;
import app.search.footer.LoadMoreView2;
import app.util.BundleUtils;
import app.base.AppContext;
import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

/**
 * select material fragment
 */
public abstract class AbsSelectMaterialFragment extends BaseMaxLifeStartLazyFragment {
    public static final String TAG = AbsSelectMaterialFragment.class.getSimpleName();
    /**
     * Results from the gallery picker opened in openPicSelector come back with this request code.
     */
    public static final int PIC_SELECTOR_REQUEST_CODE = 0x12e;

    public int mSceneType;
    /**
     * Set in initView. When true, a refresh preselects the row at index 1.
     */
    public boolean inGuid;

    @BindView(2131297492)
    public RecyclerView mRecycleList;
    @BindView(2131298428)
    public ViewStub mVsErrorPage;
    /**
     * Inflated from mVsErrorPage on first use and reused afterwards, because a ViewStub can be
     * inflated only once.
     */
    private View mViewErrorPage;
    @BindView(2131298250)
    public TextView mTvSelectTips;
    @BindView(2131297119)
    public SkeletonLoadingView mLoadingView;

    public WallpaperRepository commonWallpaperNetHelper;
    public AbsSelectMaterialAdapter selectBgAdapter;
    /**
     * Copy of the adapter's rows, taken in onDestroyView and put back into the adapter by the next
     * initView.
     */
    public List<Material.MaterialBean> beanList;
    public String typeCode = "";
    /**
     * Paging bounds sent with every request and widened by updateCursor after each successful
     * page. Both start empty.
     */
    public String maxCursor = "";
    public String minCursor = "";
    /**
     * Number of items asked for in each request.
     */
    public static final int ONE_PAGE_SIZE = 24;

    @Override
    public int getLayoutRes() {
        return 2131493016;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void initView(View view) {
        // Guide mode needs all three flags to be true: show_guide (default true), new_user_key
        // (default false) and AppConfig.enableLog.
        inGuid = SpUtils.getBoolean2("show_guide", true)
                && SpUtils.getBoolean2("new_user_key", false)
                && AppConfig.enableLog;
        commonWallpaperNetHelper = new WallpaperRepository();

        if (getLifecycleActivity() instanceof BaseActivity2) {
            ((BaseActivity2) getLifecycleActivity()).changeDarkStatusIcons(true);
        }

        // Three columns, with a divider whose size comes from a dimension resource.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRecycleList.setLayoutManager(gridLayoutManager);
        RecycleGridDivider recycleGridDivider = new RecycleGridDivider(
                (int) BundleUtils.getDimension(2131165392), false);
        mRecycleList.addItemDecoration(recycleGridDivider);

        // The subclass supplies the adapter. Load-more and click handling are set on it here, and
        // it is then bound to the list.
        selectBgAdapter = getAdapter();
        selectBgAdapter.setEnableLoadMore(true);
        selectBgAdapter.setLoadMoreView(new LoadMoreView2());
        selectBgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // While the adapter is loading a picture, a tap only shows a toast.
                if(selectBgAdapter.inPicLoading()) {
                    ToastUtils.showShort(2131820867);
                    return;
                }
                // When the photo entry is shown, position 0 is that entry. Tapping it opens the
                // gallery picker and reports a null bean to the subclass.
                if (selectBgAdapter.isShowSelectPhoto()
                        && position == 0) {
                    //选择从外部进入app的系统资源
                    openPicSelector();
                    onMaterialSelectedEvent(null);
                } else {
                    if (adapter.getItem(position) instanceof Material.MaterialBean) {
                        Material.MaterialBean bean =
                                (Material.MaterialBean) adapter.getItem(position);
                        // An item is VIP only when its price code is material_price_vip. A null
                        // bean or a null price counts as free.
                        boolean isVipItem = false;
                        if (bean != null && bean.price != null) {
                            isVipItem =
                                    TextUtils.equals(bean.price.code, "material_price_vip");
                        }
                        if (isVipItem) {
                            // A VIP user gets the same selection as for a free item, except that
                            // onMaterialSelectedEvent is not called. Any other user is sent to the
                            // subscription page, and the selection stays as it was.
                            if (WallpaperUtils.isVipUserType()) {
                                selectBgAdapter.upDataSelectBg(position);
                                onMaterialSelected(false,
                                        selectBgAdapter.getData(),
                                        position);
                            } else {//进入vip 购买页
                                WallpaperUtils.openSubscriptionPage(1);
                            }
                        } else {
                            selectBgAdapter.upDataSelectBg(position);
                            onMaterialSelected(false,
                                    selectBgAdapter.getData(),
                                    position);
                            onMaterialSelectedEvent(bean);
                        }
                    }
                }
            }
        });
        selectBgAdapter.bindToRecyclerView(mRecycleList);
        // Reaching the end of the list asks for the next page, not a refresh.
        selectBgAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData(false);
            }
        }, mRecycleList);
        // When the view is recreated, the saved rows are shown at once, before any new load.
        if (beanList != null) {
            selectBgAdapter.replaceData(beanList);
        }
    }

    /**
     * Asks for storage access. On grant, it opens the system image picker with
     * PIC_SELECTOR_REQUEST_CODE; any exception from starting the picker is swallowed, so the tap
     * then does nothing. On denial, WallpaperUtils handles the storage request.
     */
    private void openPicSelector() {
        String[] permissions = {"STORAGE"};
        PermissionRequest permissionRequest = new PermissionRequest(permissions);
        permissionRequest.callback = new PermissionRequest.DefaultPermissionCallback() {
            @Override
            public void onGranted() {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PIC_SELECTOR_REQUEST_CODE);
                } catch (Exception e) {
                }
            }

            @Override
            public void onDenied() {
                WallpaperUtils.requestStoragePermission(getLifecycleActivity());
            }
        };
        permissionRequest.request();
    }

    public abstract AbsSelectMaterialAdapter getAdapter();

    public abstract void onMaterialSelectedEvent(Material.MaterialBean bean);

    public abstract void onMaterialSelectedSuccessEvent(Material.MaterialBean bean);

    public abstract void onMaterialSelected(boolean isInit,
                                            List<Material.MaterialBean> datas, int position);

    public abstract String getTypeCode(int sceneType);

    @Override
    public void startLoadData() {
        loadMoreData(true);
    }

    protected void showErrorPage() {
        // Returns at once when isAlive() is false. Otherwise it inflates the stub on first use,
        // wires its retry button, and shows the page.
        if (!isAlive()) {
            return;
        }
        if (mViewErrorPage == null) {
            mViewErrorPage = mVsErrorPage.inflate();
            mViewErrorPage.findViewById(R.id.tv_retry)
                    .setOnClickListener(new ClickDebounceListener() {
                        @Override
                        public void onThrottledClick(View view) {
                            // Retry starts the load again as on first resume.
                            startLoadData();
                        }
                    });
        }
        mViewErrorPage.setVisibility(View.VISIBLE);
    }

    /**
     * A failed first page shows the full error page. A failed later page only ends paging and
     * keeps the rows already shown.
     */
    private void onRequestError(boolean isRefresh) {
        if (isRefresh) {
            showErrorPage();
        } else {
            selectBgAdapter.loadMoreEnd();
        }
    }

    public void loadMoreData(boolean isRefresh) {
        // Before inflation this hides the stub. After inflation, ViewStub passes the visibility on
        // to the inflated error page, so every new load hides it.
        mVsErrorPage.setVisibility(View.GONE);
        // The skeleton covers the list only for a refresh; a load-more relies on the adapter's
        // footer instead.
        mLoadingView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
        commonWallpaperNetHelper.loadMaterials(ONE_PAGE_SIZE, getTypeCode(mSceneType),
                maxCursor, minCursor,
                new ResultCallback<Material>() {
                    @Override
                    public void onSuccess(Call<Material> call, Response<Material> response) {
                        mLoadingView.setVisibility(View.GONE);
                        mVsErrorPage.setVisibility(View.GONE);
                        Material material = response.body();
                        // Only the first group in data.list is used, because the loop returns on
                        // its first pass. A null body or an empty list takes the error path.
                        if (material != null && material.data != null
                                && material.data.list != null && material.data.list.size() > 0) {
                            for (Material.MainItem classifyItem : material.data.list) {
                                onDataGotten(classifyItem, isRefresh);
                                return;
                            }
                        }
                        onRequestError(isRefresh);
                    }

                    @Override
                    public void onFailure(Call<Material> call, Throwable t) {
                        // A failure hides the skeleton and then takes the same error path as an
                        // empty response.
                        mLoadingView.setVisibility(View.GONE);
                        onRequestError(isRefresh);
                    }
                });
    }

    public void onDataGotten(Material.MainItem classifyItem, boolean isRefresh) {
        // Copies each bean's uid onto its nested material, skipping beans that have none, then
        // stores the group's typeCode.
        List<Material.MaterialBean> beanList = classifyItem.itemInfos;
        for (int i = 0; i < beanList.size(); i++) {
            Material.MaterialBean materialData = beanList.get(i);
            String uid = materialData.uid;
            Material.MaterialContent materialContent = materialData.material;
            if (materialContent != null)
                materialContent.uid = uid;
        }
        typeCode = classifyItem.typeCode;
        selectBgAdapter.isShowSelectPhoto();
        // A refresh replaces all rows; a load-more appends to them.
        if (isRefresh) {
            // Both entries are inserted at index 0. So for a SelectBgFragment in scene type 3 with
            // the photo entry shown, the list starts with the materialType 1 entry, then the photo
            // entry, then the fetched beans.
            if (selectBgAdapter.isShowSelectPhoto()) {
                Material.MaterialBean takePhotoItemData = new Material.MaterialBean();
                takePhotoItemData.isAddMaterialPos = true;
                takePhotoItemData.materialType = 0;
                beanList.add(0, takePhotoItemData);
            }

            if (this instanceof SelectBgFragment && mSceneType == 3) {
                Material.MaterialBean takePhotoItemData = new Material.MaterialBean();
                takePhotoItemData.isAddMaterialPos = false;
                takePhotoItemData.materialType = 1;
                beanList.add(0, takePhotoItemData);
            }

            // In guide mode, whatever sits at index 1 after the insertions is marked selected and
            // reported with isInit true. This needs at least two rows.
            if (beanList.size() > 1 && inGuid) {
                Material.MaterialBean itemData = beanList.get(1);
                if (itemData != null) {
                    itemData.isSelected = true;
                    selectBgAdapter.currentSelectPos = 1;
                    onMaterialSelected(true, beanList, 1);
                }
            }

            this.selectBgAdapter.setNewData(beanList);
        } else {
            this.selectBgAdapter.addData(beanList);
        }
        // Paging is marked complete and the cursors are widened only on this success path.
        selectBgAdapter.loadMoreComplete();
        updateCursor(classifyItem.maxCursor, classifyItem.minCursor);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves the rows so that the next initView can show them again, then calls the
        // repository's cancel.
        beanList = selectBgAdapter.getData();
        commonWallpaperNetHelper.cancel();
    }

    public void onNextClick(AbsSelectMaterialAdapter.SelectCallback selectCallback) {
        // Does nothing before initView has created the adapter.
        if (selectBgAdapter != null) {
            selectBgAdapter.onNextClicked(selectCallback);

            // After the adapter handles the click, the success event fires only for an index
            // inside the adapter's data, so a position of -1 or one past the end skips it.
            if (selectBgAdapter.currentSelectPos >= 0 &&
                    selectBgAdapter.currentSelectPos < selectBgAdapter.getData().size()) {
                onMaterialSelectedSuccessEvent(
                        selectBgAdapter.getData().get(selectBgAdapter.currentSelectPos));
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The status bar is set to white only when the host is DIY4DActivity and this fragment is
        // visible.
        if (getLifecycleActivity() instanceof DIY4DActivity &&
                isVisible()) {
            ((DIY4DActivity) getLifecycleActivity())
                    .setStatusBarColor(AppContext.getContext().getResources().getColor(R.color.white));
        }
    }

    /**
     * maxCursor only moves up. An empty stored value takes the new one; otherwise a non-empty new
     * value replaces it when longer, or of equal length and lexically greater. For example, "100"
     * replaces "99" by length.
     */
    public void updateCursor(String maxCursor, String minCursor) {
        // An empty stored cursor takes the incoming value as is, even when that value is empty or
        // null. The length test comes before compareTo, so numeric strings compare by magnitude:
        // "250" does not replace "1000".
        if (TextUtils.isEmpty(this.maxCursor)) {
            this.maxCursor = maxCursor;
        } else if (!TextUtils.isEmpty(maxCursor)
                && (this.maxCursor.length() < maxCursor.length() ||
                (this.maxCursor.length() == maxCursor.length()
                        && this.maxCursor.compareTo(maxCursor) < 0))) {
            this.maxCursor = maxCursor;
        }

        // minCursor is the mirror: a shorter value, or one of equal length and lexically smaller,
        // replaces it. For example, "99" replaces "100".
        if (TextUtils.isEmpty(this.minCursor)) {
            this.minCursor = minCursor;
        } else if (!TextUtils.isEmpty(minCursor)
                && (this.minCursor.length() > minCursor.length() ||
                (this.minCursor.length() == minCursor.length()
                        && this.minCursor.compareTo(minCursor) > 0))) {
            this.minCursor = minCursor;
        }
    }

    public abstract boolean isSelectPos(Material.MainItem classifyItem);
}
