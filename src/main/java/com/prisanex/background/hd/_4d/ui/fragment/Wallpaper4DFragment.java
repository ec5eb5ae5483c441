/*
 * Shows two pages, an examples preview and a featured wall, in a ViewPager2 below a two-tab
 * TopBar. initView builds the pages and styles the bar. It shares one page-change callback between
 * the pager and the bar, places the bar below the status bar, and raises the pager's drag
 * threshold through reflection. Each onResume consumes a pending open action from a MainActivity
 * host to jump straight to a page. onDestroyView detaches the bar's global layout listeners before
 * the view goes away.
 */
package com.prisanex.background.hd._4d.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.talvirio.sdk.R;
import com.prisanex.background.hd.common.ui.BaseFragment2;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyBusinessFragment;
import com.prisanex.background.hd.livewallpaper.ui.adapter.LiveWallpaperPageAdapter;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.main.widget.TopBar;

import app.base.AppContext;
import app.data.bean.UserInfo;
import app.storage.prefs.AnalyticsEvents;
import app.wallpaper.ui.topbar.Wallpaper4DBackListener;
import app.wallpaper.ui.topbar.Wallpaper4DMenuListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Wallpaper4DFragment extends BaseMaxLifeStartLazyBusinessFragment {
    private static final String TAG = Wallpaper4DFragment.class.getSimpleName();
    @BindView(R.id.viewPager24D)
    public ViewPager2 viewPager24D;

    @BindView(R.id.topbar4D)
    public TopBar mTopbar4d;

    private LiveWallpaperPageAdapter wallpaper4DPageAdapter;

    private List<BaseFragment2> fragmentList;

    private TopBar.PageChangeCallbackProxy pageChangeCallbackProxy;

    /**
     * Suppresses the "switch_4d_examples" event for the first selection of page 0 only. It is
     * cleared after the first selection of any page.
     */
    private boolean isFirstFlag = true;

    private void executeHostAction() {
        FragmentActivity fragmentActivity = getLifecycleActivity();
        if(fragmentActivity instanceof MainActivity){
            MainActivity mainActivity = (MainActivity) fragmentActivity;
            // "MainActivity.ACTON_OPEN_4D_PREVIEW" opens page 0, "MainActivity.ACTON_OPEN_4D_WALL"
            // opens page 1, and any other value stays on the current page. onTempOpenActionFinish
            // is called whether or not the action matched.
            String action = mainActivity.getTempOpenAction();
            if(TextUtils.equals(action, "MainActivity.ACTON_OPEN_4D_PREVIEW")){
                switchOpenPage(0);
            }else if(TextUtils.equals(action, "MainActivity.ACTON_OPEN_4D_WALL")){
                switchOpenPage(1);
            }
            mainActivity.onTempOpenActionFinish();
        }
    }

    private void initPageChangeCallback(){
        pageChangeCallbackProxy = new TopBar.PageChangeCallbackProxy() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Example: the initial selection of 0 logs nothing and clears the flag. Swiping to
                // 1 logs "switch_4d_work_wall", and swiping back to 0 then logs
                // "switch_4d_examples".
                if (position == 0 && !isFirstFlag) {
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("switch_4d_examples");
                } else if (position == 1){
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("switch_4d_work_wall");
                }
                isFirstFlag = false;
            }
        };
    }

    @Override
    public int getLayoutRes() {
        return 2131493013;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void initView(View view) {
        fragmentList = new ArrayList<>();
        fragmentList.add(Preview4DExampleFragment.newInstance());
        fragmentList.add(Featured4DWallFragment.newInstance());

        wallpaper4DPageAdapter = new LiveWallpaperPageAdapter(this, fragmentList);
        viewPager24D.setAdapter(wallpaper4DPageAdapter);
        mTopbar4d.selectedColor = mTopbar4d.getContext().getResources().getColor(R.color.white);
        mTopbar4d.unselectedColor = mTopbar4d.getContext().getResources().getColor(2131100157);
        mTopbar4d.setTvBarLeft(2131821297);
        mTopbar4d.setTvBarRight(2131821296);
        int textSizeFinal = mTopbar4d.textSizeFinal;
        int textSizeBase = mTopbar4d.textSizeBase;
        // both tabs start at the larger text size
        mTopbar4d.textSizeRatio = textSizeFinal * 1.0F / textSizeBase;
        mTopbar4d.textSizeScale = 1.0F;
        mTopbar4d.tvBarLeft.setTextSize(Math.max(textSizeBase, textSizeFinal));
        mTopbar4d.tvBarRight.setTextSize(Math.max(mTopbar4d.textSizeBase, mTopbar4d.textSizeFinal));
        mTopbar4d.pageFlag = "FLAG_PAGE_4D";

        // The proxy must exist before the next two lines, which hand the same instance to the
        // pager and the bar so that they share one isFirstFlag.
        initPageChangeCallback();

        viewPager24D.registerOnPageChangeCallback(pageChangeCallbackProxy);
        mTopbar4d.setChangeCallbackProxy(pageChangeCallbackProxy);
        mTopbar4d.setLeftOnClickListener(new Wallpaper4DMenuListener(this));
        mTopbar4d.setRightOnClickListener(new Wallpaper4DBackListener(this));

        int statusBarHeight = AppContext.getStatusBarHeight();
        // The cast assumes the bar's parent supplies margin layout params. The top margin equal to
        // the status bar height keeps the bar clear of it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopbar4d.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        mTopbar4d.setLayoutParams(layoutParams);

        operateViewPager2TouchSlop();
    }

    @Override
    public void startLoadData() {

    }

    @Override
    public void doOnLogin(UserInfo user) {

    }

    @Override
    public void doOnLogOut() {

    }

    @Override
    public void onDestroyView() {
        // The listeners are removed before super.onDestroyView. Each step is null-checked because
        // the bar or its child views may already be gone.
        if (null != mTopbar4d) {
            TextView tvBarLeft = mTopbar4d.tvBarLeft;
            if (tvBarLeft != null && tvBarLeft.getViewTreeObserver() != null) {
                mTopbar4d.tvBarLeft.getViewTreeObserver().removeOnGlobalLayoutListener(mTopbar4d.tvBarLeftLayoutListener);
            }
            View indicatorView = mTopbar4d.indicatorView;
            if (indicatorView != null && indicatorView.getViewTreeObserver() != null) {
                mTopbar4d.indicatorView.getViewTreeObserver().removeOnGlobalLayoutListener(mTopbar4d.indicatorLayoutListener);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        executeHostAction();
    }


    private void switchOpenPage(int page){
        // The jump happens only once the adapter holds more than one page, and it goes there
        // without a smooth-scroll animation.
        if(viewPager24D != null && viewPager24D.getAdapter() != null && viewPager24D.getAdapter().getItemCount() > 1){
            viewPager24D.setCurrentItem(page, false);
        }
    }

    private void operateViewPager2TouchSlop(){
        // dynamic control touchSlop and set as * 4
        Class viewPagerClass = viewPager24D.getClass();
        try {
            // Any reflection failure, such as a renamed private field, is caught and printed, and
            // the pager keeps its default slop.
            Field fieldRecycler = viewPagerClass.getDeclaredField("mRecyclerView");
            if(fieldRecycler != null){
                fieldRecycler.setAccessible(true);
                RecyclerView recyclerView = (RecyclerView) fieldRecycler.get(viewPager24D);
                Class recyclerClass = RecyclerView.class;
                Field touchSlopField = recyclerClass.getDeclaredField("mTouchSlop");
                touchSlopField.setAccessible(true);
                // Example: a scaled system slop of 8 px becomes 32 px, so a drag must travel 32 px
                // before the inner RecyclerView starts paging.
                int touchSlop = ViewConfiguration.get(AppContext.getAppContext()).getScaledTouchSlop() * 4;
                touchSlopField.set(recyclerView, touchSlop);
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static Wallpaper4DFragment newInstance() {
        return new Wallpaper4DFragment();
    }


}
