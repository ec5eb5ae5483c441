package app.wallpaper.base.core.setting.callback;

import com.prisanex.background.hd.setting.adapter.SlideSettingAdapter;
import com.prisanex.background.hd.setting.fragment.SlideSettingFragment;

/** The side menu adapter's callback: hands the clicks the fragment that shows the menu. */
public class SlideSettingFragmentCallback implements SlideSettingAdapter.SlideSettingCallback {
    public final SlideSettingFragment fragment;

    public SlideSettingFragmentCallback(SlideSettingFragment fragment) {
        this.fragment = fragment;
    }
}
