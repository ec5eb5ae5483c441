package app.wallpaper.base.core.setting.listener;

import android.view.Gravity;
import android.view.View;

import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.setting.adapter.SlideSettingAdapter;
import com.prisanex.background.hd.usercenter.login.LoginActivity;

import app.wallpaper.base.core.setting.bean.SlideItem;

/** The account row of the side menu: signed out it opens the login, signed in the mine tab. */
public class AccountClickListener implements View.OnClickListener {
    public final SlideSettingAdapter adapter;
    public final int position;
    public final SlideItem item;

    public AccountClickListener(SlideSettingAdapter adapter, int position, SlideItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.user == null) {
            LoginActivity.launch(v.getContext(), "sidebar");
            return;
        }
        if (v.getContext() instanceof MainActivity) {
            MainActivity activity = (MainActivity) v.getContext();
            if (activity.drawerLayout != null && activity.drawerLayout.isDrawerOpen(Gravity.START)) {
                activity.drawerLayout.closeDrawer(Gravity.START);
            }
            activity.refreshUserState(false, true);
        }
    }
}
