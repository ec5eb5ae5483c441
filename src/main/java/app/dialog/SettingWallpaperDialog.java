/*
 * Dialog of wallpaper-setting choices. The constructor binds the option views, sets their
 * visibility from isPremium and AppUtils.isMiuiOs(), and gives each option its own listener. The
 * shown listeners dismiss the dialog and, when callback is set, cast it to CallbackReceiver and
 * act on it. setPremium updates the premium tip later. show refuses a finishing or destroyed
 * Activity and stretches the window to full width.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prisanex.background.hd.R;

import app.ui.dialog.SafeDialog;
import app.ui.util.AppUtils;

public class SettingWallpaperDialog extends SafeDialog {
    public Context context;

    public TextView firstOption;
    public TextView secondOption;
    public TextView thirdOption;
    public TextView fourthOption;
    public RelativeLayout rootLayout;
    public View dividerTop;
    public View dividerMiddle;
    public View dividerBottom;
    public TextView premiumTip;
    public TextView premiumButton;

    /**
     * Starts false, so the premium tip and middle divider are visible until setPremium(true) is
     * called.
     */
    public boolean isPremium = false;

    public boolean initialized;
    /**
     * Null until the caller sets it; the option listeners then only dismiss.
     */
    public SettingWallpaperCallback callback;

    public SettingWallpaperDialog(@NonNull Context context) {
        super(context, 2131886400);
        this.context = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(2131493007);
        this.firstOption = (TextView) this.findViewById(R.id.tv_first);
        this.secondOption = (TextView) this.findViewById(R.id.tv_second);
        this.thirdOption = (TextView) this.findViewById(R.id.tv_third);
        this.fourthOption = (TextView) this.findViewById(R.id.tv_fourth);
        this.rootLayout = this.findViewById(2131297528);
        this.dividerTop = this.findViewById(R.id.view_line_0);
        this.dividerMiddle = this.findViewById(R.id.view_line_1);
        this.dividerBottom = this.findViewById(R.id.view_line_2);
        this.premiumTip = (TextView) this.findViewById(R.id.tv_cycle_wallpaper);
        this.premiumButton = this.findViewById(R.id.tv_set_as_income_wallpaper_button);
        // This runs inside the constructor, so isPremium is still false here and both views become
        // visible.
        this.dividerMiddle.setVisibility(this.isPremium ? View.GONE : View.VISIBLE);
        this.premiumTip.setVisibility(this.isPremium ? View.GONE : View.VISIBLE);
        // When AppUtils.isMiuiOs() returns true, the third option and bottom divider are hidden.
        this.thirdOption.setVisibility(AppUtils.isMiuiOs() ? View.GONE : View.VISIBLE);
        this.dividerBottom.setVisibility(AppUtils.isMiuiOs() ? View.GONE : View.VISIBLE);
        this.rootLayout.setOnClickListener(new SettingWallpaperDismissListener(this));
        this.setCanceledOnTouchOutside(true);
        this.initialized = false;
        // Whenever both views were found, this hides the third option and the middle divider,
        // overriding the visibility set for them just above.
        if (this.thirdOption != null && this.dividerMiddle != null) {
            this.thirdOption.setVisibility(View.GONE);
            this.dividerMiddle.setVisibility(View.GONE);
        }

        this.firstOption.setOnClickListener(new WallpaperOption1ClickListener(this));
        // The first text view reports option 1 and the second reports option 0.
        this.secondOption.setOnClickListener(new WallpaperOption0ClickListener(this));
        this.thirdOption.setOnClickListener(new ConfirmClickListener(this));
        this.premiumTip.setOnClickListener(new CycleChangeClickListener(this));
        this.premiumButton.setOnClickListener(new SetAsIncomingClickListener(this));
        this.fourthOption.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * Only the middle divider and premium tip follow the flag. For example, setPremium(false)
     * makes the middle divider visible again, even though the constructor hid it.
     */
    public void setPremium(boolean premium) {
        this.isPremium = premium;
        if (this.dividerMiddle != null && this.premiumTip != null) {
            this.dividerMiddle.setVisibility(this.isPremium ? View.GONE : View.VISIBLE);
            this.premiumTip.setVisibility(this.isPremium ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void show() {
        Context context;
        // Returns without showing when the context is an Activity that is finishing or destroyed.
        if ((context = this.context) != null && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))
            return;
        // The window size is set before super.show(): full width, with height wrapped to the
        // content.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    public static interface SettingWallpaperCallback {
    }
}
