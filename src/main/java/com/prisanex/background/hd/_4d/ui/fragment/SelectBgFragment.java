/*
 * Loads the background material list for the scene type code, copies position-to-type-code pairs
 * from the first returned item into the host DIY4DActivity's shared map, and then starts the
 * inherited loadMoreData(true) paging. getArgumentsDataAndSaveInstance must run before
 * startLoadData, because the request reads mSceneType and typeCode from the arguments. getTypeCode
 * later reads the filled map by a position key chosen from mSceneType. A picked item becomes the
 * activity's current background, and each pick and successful pick is logged as an analytics
 * event.
 */
package com.prisanex.background.hd._4d.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.prisanex.background.hd._4d.model.Material;
import com.prisanex.background.hd._4d.ui.activity.DIY4DActivity;
import com.prisanex.background.hd._4d.ui.adapter.AbsSelectMaterialAdapter;
import com.prisanex.background.hd._4d.ui.adapter.SelectBgAdapter;

import network.api.ResultCallback;
import app.storage.prefs.AnalyticsEvents;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SelectBgFragment extends AbsSelectMaterialFragment {
    public static final String TAG = SelectBgFragment.class.getSimpleName();
    public static final String KEY_SCENE_TYPE = "sceneType";
    public static final String KEY_SCENE_TYPE_CODE = "sceneTypeCode";

    /**
     * On success the loading and error views are hidden in every case, but the map fill and the
     * paged load run only when the body has a non-empty list and the host is a DIY4DActivity. A
     * null or empty list therefore leaves a blank screen with no error page. A failure shows the
     * error page instead.
     */
    private void getTypeCodeFist() {
        commonWallpaperNetHelper.loadMaterials(24,
                typeCode,
                maxCursor,
                minCursor,
                new ResultCallback<Material>() {
                    @Override
                    public void onSuccess(Call<Material> call, Response<Material> response) {
                        mLoadingView.setVisibility(View.GONE);
                        mVsErrorPage.setVisibility(View.GONE);
                        Material material = response.body();
                        if (material != null && material.data != null && material.data.list != null && material.data.list.size() > 0) {
                            if (getLifecycleActivity() instanceof DIY4DActivity) {
                                HashMap<String, String> hashMap = ((DIY4DActivity) getLifecycleActivity()).getTypeCodeMap();
                                // only the first item carries the position -> type code pairs
                                for (Material.MainItem mainItem : material.data.list) {
                                    for (Material.MaterialBean materialBean : mainItem.itemInfos) {
                                        // HashMap.put replaces an earlier entry, so if two beans
                                        // share a position, the later bean's type code wins.
                                        hashMap.put(materialBean.position, materialBean.typeCode);
                                    }
                                    break;
                                }
                                // This runs only after the map is filled, so any getTypeCode
                                // lookup made during this load sees the new pairs.
                                loadMoreData(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Material> call, Throwable t) {
                        mLoadingView.setVisibility(View.GONE);
                        showErrorPage();
                    }
                });
    }

    @Override
    public void startLoadData() {
        getTypeCodeFist();
    }

    /**
     * The scene type and type code travel in the arguments bundle, so they survive re-creation and
     * are read back in getArgumentsDataAndSaveInstance.
     */
    public static SelectBgFragment newInstance(int sceneType, String sceneTypeCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SCENE_TYPE, sceneType);
        bundle.putString(KEY_SCENE_TYPE_CODE, sceneTypeCode);
        SelectBgFragment selectBgFragment = new SelectBgFragment();
        selectBgFragment.setArguments(bundle);
        return selectBgFragment;
    }

    @Override
    public AbsSelectMaterialAdapter getAdapter() {
        return new SelectBgAdapter(mSceneType);
    }

    @Override
    public void getArgumentsDataAndSaveInstance(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.getArgumentsDataAndSaveInstance(arguments, savedInstanceState);
        // The containsKey checks leave the inherited defaults of mSceneType and typeCode untouched
        // when a key is absent.
        if (arguments != null && arguments.containsKey(KEY_SCENE_TYPE)) {
            mSceneType = arguments.getInt(KEY_SCENE_TYPE);
        }

        if (arguments != null && arguments.containsKey(KEY_SCENE_TYPE_CODE)) {
            typeCode = arguments.getString(KEY_SCENE_TYPE_CODE);
        }
    }

    @Override
    public String getTypeCode(int currentItem) {
        if (getLifecycleActivity() instanceof DIY4DActivity) {
            HashMap<String, String> map = ((DIY4DActivity) getLifecycleActivity()).getTypeCodeMap();
            // Scene type 3 looks up "channel_element" and every other type looks up
            // "channel_background". The result is null when the host is not a DIY4DActivity or the
            // key was never stored.
            String position = mSceneType == 3 ? "channel_element" : "channel_background";
            return map.get(position);
        }
        return null;
    }

    @Override
    public boolean isSelectPos(Material.MainItem mainItem) {
        return TextUtils.equals(mainItem.position, "channel_background");
    }

    @Override
    public void onMaterialSelected(boolean isNotify, List<Material.MaterialBean> list, int position) {
        // Calling list.get(position) throws if position is outside the list. The guide view
        // appears only when isNotify is true, after the background is set and the menu text is
        // enabled.
        if (getLifecycleActivity() instanceof DIY4DActivity) {
            ((DIY4DActivity) getLifecycleActivity()).setCurrentBg(list.get(position));
            ((DIY4DActivity) getLifecycleActivity()).enableMenuTextView(true);
            if (isNotify) {
                ((DIY4DActivity) getLifecycleActivity()).showGuideView(((DIY4DActivity) getLifecycleActivity()).mTvEdit, 41);
            }
        }
    }

    @Override
    public void onMaterialSelectedEvent(Material.MaterialBean materialBean) {
        if (materialBean != null) {
            // A null bean is logged as "photo". Type 0 logs its uid and type 1 logs "noFrame". Any
            // other material type logs nothing.
            if (materialBean.materialType == 0) {
                AnalyticsEvents.Holder.INSTANCE.logEventWithMaterial("select_material_bg", mSceneType, materialBean.uid);
            } else if (materialBean.materialType == 1) {
                AnalyticsEvents.Holder.INSTANCE.logEventWithMaterial("select_material_bg", mSceneType, "noFrame");
            }
        } else {
            AnalyticsEvents.Holder.INSTANCE.logEventWithMaterial("select_material_bg", mSceneType, "photo");
        }
    }

    @Override
    public void onMaterialSelectedSuccessEvent(Material.MaterialBean materialBean) {
        if (materialBean != null) {
            AnalyticsEvents.Holder.INSTANCE.logEventWithMaterial("select_material_bg_success", mSceneType, materialBean.uid);
        } else {
            AnalyticsEvents.Holder.INSTANCE.logEventWithMaterial("select_material_bg_success", mSceneType, "photo");
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // This runs after super.initView, so the inherited tips view is set up before its text is
        // replaced.
        mTvSelectTips.setText(2131821107);
    }
}
