package shared.wallpaper.app.core.common.util;

import android.graphics.Typeface;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.NotifyTextView;

/**
 * Ties a TabLayout whose tabs show a NotifyTextView (tv_tab) to its ViewPager: the selected tab's
 * title is bold, the others normal; textBinder fills each tab's title.
 */
public class TabHelper {

    public interface TextBinder {
        void bind(TabLayout.Tab tab, NotifyTextView textView, int position);
    }

    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    public TextBinder textBinder;

    public final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            style(tab, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            style(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    public TabHelper(TabLayout tabLayout, ViewPager viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    private static void style(TabLayout.Tab tab, boolean selected) {
        View custom = tab.getCustomView();
        NotifyTextView title = custom == null ? null : custom.findViewById(R.id.tv_tab);
        if (title != null) {
            title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            title.postInvalidate();
        }
    }
}
