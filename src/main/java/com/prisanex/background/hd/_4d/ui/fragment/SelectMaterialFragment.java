/*
 * Lets the user pick an element for the DIY 4D editor, either from the adapter's list or from a
 * photo returned to onActivityResult. The chosen bean is held in selectMaterial and exposed
 * through getSelectMaterial. The type code lookup mirrors the background picker with the two
 * position keys swapped. initView disables the activity's menu text, and the first selection
 * enables it again.
 */
package com.prisanex.background.hd._4d.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.prisanex.background.hd._4d.model.Material;
import com.prisanex.background.hd._4d.ui.activity.DIY4DActivity;
import com.prisanex.background.hd._4d.ui.adapter.AbsSelectMaterialAdapter;
import com.prisanex.background.hd._4d.ui.adapter.SelectMaterialAdapter;

import app.storage.prefs.AnalyticsEvents;

import java.util.HashMap;
import java.util.List;

public class SelectMaterialFragment extends AbsSelectMaterialFragment {
    public static final String TAG = SelectMaterialFragment.class.getSimpleName();
    public static final String KEY_SCENE_TYPE = "sceneType";
    public static String KEY_SELECT_PHOTO = "keySelectPhoto";


    /**
     * Stays null until a list item or a photo is chosen. A photo selection is a bean with no uid
     * whose content holds only the local image uri.
     */
    private Material.MaterialBean selectMaterial;

    public static SelectMaterialFragment newInstance(int sceneType) {
        Bundle bundle = new Bundle();
        SelectMaterialFragment selectMaterialFragment = new SelectMaterialFragment();
        bundle.putInt(KEY_SCENE_TYPE, sceneType);
        selectMaterialFragment.setArguments(bundle);
        return selectMaterialFragment;
    }

    @Override
    public AbsSelectMaterialAdapter getAdapter() {
        return new SelectMaterialAdapter(mSceneType);
    }

    @Override
    public void getArgumentsDataAndSaveInstance(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.getArgumentsDataAndSaveInstance(arguments, savedInstanceState);
        // Bundle.getInt returns 0 when the key is missing, so arguments without a scene type set
        // mSceneType to 0.
        if (arguments != null) {
            mSceneType = arguments.getInt(KEY_SCENE_TYPE);
        }
    }

    public Material.MaterialBean getSelectMaterial() {
        return selectMaterial;
    }

    @Override
    public String getTypeCode(int currentItem) {
        if (getLifecycleActivity() instanceof DIY4DActivity) {
            HashMap<String, String> map = ((DIY4DActivity) getLifecycleActivity()).getTypeCodeMap();
            // This is the reverse of the background picker: scene type 3 reads
            // "channel_background" and every other type reads "channel_element".
            String position = mSceneType == 3 ? "channel_background" : "channel_element";
            return map.get(position);
        }
        return null;
    }

    @Override
    public boolean isSelectPos(Material.MainItem mainItem) {
        return TextUtils.equals(mainItem.position, "channel_element");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        if (getLifecycleActivity() instanceof DIY4DActivity) {
            ((DIY4DActivity) getLifecycleActivity()).enableMenuTextView(false);
        }
        mTvSelectTips.setText(2131821108);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 302 with RESULT_OK and a non-null intent is handled. The photo uri is
        // wrapped in a bean marked as local data.
        if (data != null && requestCode == 302 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            Material.MaterialBean bean = new Material.MaterialBean();
            Material.MaterialContent content = new Material.MaterialContent();
            content.isLocalData = true;
            content.localImage = uri;
            bean.material = content;
            selectMaterial = bean;
            if (getLifecycleActivity() instanceof DIY4DActivity) {
                ((DIY4DActivity) getLifecycleActivity()).enableMenuTextView(true);
            }
            // The selection and the enabled menu are already applied at this point. The early
            // return only skips pushing the uri into an adapter that has no data yet.
            if (selectBgAdapter.getData() == null || selectBgAdapter.getData().size() == 0) {
                return;
            }
            selectBgAdapter.addSelectorUri(uri);
            selectBgAdapter.upDataSelectBg(0);
        }
    }

    @Override
    public void onMaterialSelected(boolean isNotify, List<Material.MaterialBean> list, int position) {
        if (getLifecycleActivity() instanceof DIY4DActivity) {
            // The selection is stored only when the host is a DIY4DActivity, so under another host
            // selectMaterial keeps its earlier value.
            selectMaterial = list.get(position);
            ((DIY4DActivity) getLifecycleActivity()).enableMenuTextView(true);
            if (isNotify) {
                ((DIY4DActivity) getLifecycleActivity()).showGuideView(((DIY4DActivity) getLifecycleActivity()).mTvEdit, 44);
            }
        }
    }

    @Override
    public void onMaterialSelectedEvent(Material.MaterialBean materialBean) {
        if (materialBean != null) {
            // A null bean stands for a photo pick and is logged with "photo" in place of a uid.
            AnalyticsEvents.Holder.INSTANCE.logEventWithMaterial("select_material_element", mSceneType, materialBean.uid);
        } else {
            AnalyticsEvents.Holder.INSTANCE.logEventWithMaterial("select_material_element", mSceneType, "photo");
        }
    }

    @Override
    public void onMaterialSelectedSuccessEvent(Material.MaterialBean materialBean) {
        if (materialBean != null) {
            AnalyticsEvents.Holder.INSTANCE.logEventWithMaterial("select_material_element_success", mSceneType, materialBean.uid);
        } else {
            AnalyticsEvents.Holder.INSTANCE.logEventWithMaterial("select_material_element_success", mSceneType, "photo");
        }
    }
}
