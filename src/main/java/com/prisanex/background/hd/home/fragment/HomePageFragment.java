package com.prisanex.background.hd.home.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseFragment2;
import com.prisanex.background.hd.livewallpaper.ui.fragments.LiveWallpaperCustomFragment;
import com.prisanex.background.hd.livewallpaper.ui.fragments.LiveWallpaperFragment;
import com.prisanex.background.hd.main.MainActivity;

import app.dialog.ImportGuideDialog;
import app.dialog.ImportGuideListDialog;

/**
 * The home tab: three pages under a row of titles, the wallpaper feed (ImageWallpaperFragment),
 * live wallpapers and the user's own imported live wallpapers. It also shows the import guide
 * that the imported page asks for.
 */
public class HomePageFragment extends BaseFragment2 {

    public static final int PAGE_IMAGE = 0;
    public static final int PAGE_LIVE = 1;
    public static final int PAGE_CUSTOM = 2;

    public ViewPager2 viewPager;
    private TextView[] titles;

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home_page;
    }

    @Override
    public void initView(View rootView) {
        viewPager = rootView.findViewById(R.id.vp_home_page);
        titles = new TextView[]{rootView.findViewById(R.id.tv_home_tab_image),
                rootView.findViewById(R.id.tv_home_tab_live), rootView.findViewById(R.id.tv_home_tab_custom)};
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == PAGE_LIVE) {
                    return LiveWallpaperFragment.newInstance();
                } else if (position == PAGE_CUSTOM) {
                    return LiveWallpaperCustomFragment.newInstance();
                }
                return ImageWallpaperFragment.newInstance();
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < titles.length; i++) {
                    titles[i].setSelected(i == position);
                    titles[i].setAlpha(i == position ? 1f : 0.5f);
                }
            }
        });
        for (int i = 0; i < titles.length; i++) {
            final int page = i;
            titles[i].setOnClickListener(v -> viewPager.setCurrentItem(page, true));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // "Open live wallpapers" from another screen turns to the live page.
        FragmentActivity activity = getLifecycleActivity();
        if (activity instanceof MainActivity
                && MainActivity.ACTON_OPEN_LIVE.equals(((MainActivity) activity).getTempOpenAction())) {
            viewPager.setCurrentItem(PAGE_LIVE, false);
            ((MainActivity) activity).onTempOpenActionFinish();
        }
    }

    /** The import sources sheet; its rows come back to this page through ImportGuideListener. */
    public void showImportDialog() {
        if (!isAlive()) {
            return;
        }
        ImportGuideDialog dialog = new ImportGuideDialog(getLifecycleActivity());
        dialog.callback = new ImportGuideListener(this);
        dialog.show();
    }

    /** The step-by-step guide of one import source: 0 TikTok, 1 Instagram. */
    public void showGuideDialog(int type) {
        if (!isAlive()) {
            return;
        }
        new ImportGuideListDialog(getLifecycleActivity(), type).show();
    }

    public static class ImportGuideListener implements ImportGuideDialog.ImportGuideCallback {
        public final HomePageFragment homePageFragment;

        public ImportGuideListener(HomePageFragment homePageFragment) {
            this.homePageFragment = homePageFragment;
        }
    }
}
