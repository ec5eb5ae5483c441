package com.prisanex.background.hd.setting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.setting.adapter.SlideSettingAdapter;
import com.prisanex.background.hd.setting.adapter.decoration.SlideSettingItemDecoration;

import java.util.ArrayList;

import app.startup.AppConfig;
import app.ui.util.AppUtils;
import app.wallpaper.base.core.setting.bean.SlideItem;
import app.wallpaper.base.core.setting.callback.SlideSettingFragmentCallback;

/**
 * The side menu: the account row, then the pages shown over the tabs (home at row 1, history 2,
 * favourites 3, personalized 4, as SlideSettingAdapter selects them), then the screens it opens.
 */
public class SlideSettingFragment extends Fragment {

    /** The row of the page shown now; home at first. */
    public int selectedIndex = 1;
    public SlideSettingAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ArrayList<SlideItem> items = new ArrayList<>();
        items.add(new SlideItem(121, null, false));
        items.add(new SlideItem(111, getString(R.string.sidebar_home), true));
        items.add(new SlideItem(113, getString(R.string.sidebar_history), true));
        items.add(new SlideItem(114, getString(R.string.sidebar_favourites), true));
        items.add(new SlideItem(119, getString(R.string.sidebar_personalized), true));
        items.add(new SlideItem(120, getString(R.string.sidebar_play_list), false));
        items.add(new SlideItem(115, getString(R.string.sidebar_settings), false));
        items.add(new SlideItem(116, getString(R.string.sidebar_rate_us), false));
        items.add(new SlideItem(117, getString(R.string.sidebar_about_us), false));
        adapter = new SlideSettingAdapter(items);
        adapter.settingCallback = new SlideSettingFragmentCallback(this);
        adapter.selectedPosition = selectedIndex;

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setBackgroundColor(0xFFFFFFFF);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The pages (rows 1 to 4) are set apart from the screens below them.
        recyclerView.addItemDecoration(new SlideSettingItemDecoration(context, 4));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAccount();
    }

    /** Shows the signed-in user (or the login prompt) on the account row. */
    public void refreshAccount() {
        if (adapter == null) {
            return;
        }
        adapter.items.get(0).user = AppUtils.isLoggedIn() ? AppConfig.userInfo : null;
        adapter.notifyItemChanged(0);
    }
}
