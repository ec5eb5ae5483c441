package com.prisanex.background.hd.main.dialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.setting.activity.SettingActivity;

import app.dialog.DismissFragmentCallback;
import app.dialog.SettingLiveDismissListener;
import app.guide.helper.PermissionRequestCache;
import app.data.bean.PaperDownloadInfo;

/**
 * Bottom sheet for a downloaded live wallpaper: "set as wallpaper" opens the live wallpaper
 * settings (SettingActivity) for the video file, whose result (path, sound on) the host activity
 * receives under DIALOG_WALLPAPER_REQUEST_CODE and sets; cancel closes the sheet.
 */
public class SettingLiveWallPaperDialog extends BaseDialogFragment {

    public static final String TAG = "SettingLiveWallPaperDialog";
    public static final int DIALOG_WALLPAPER_REQUEST_CODE = 1101;

    /** Marker for the host that is told about a broken video. */
    public interface OnVideoBrokenListener {
    }

    public PaperDownloadInfo downloadInfo;
    public DismissListener dismissCallback;
    public OnVideoBrokenListener onVideoBrokenListener;

    public static SettingLiveWallPaperDialog newInstance() {
        return new SettingLiveWallPaperDialog();
    }

    public void setWallpaperDownloadInfo(PaperDownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setOnVideoBrokenChecked(OnVideoBrokenListener listener) {
        this.onVideoBrokenListener = listener;
    }

    @Override
    public int getLayoutID() {
        return R.layout.dialog_setting_live_wallpaper;
    }

    @Override
    public boolean needFullScreen() {
        return false;
    }

    @Override
    public int getWindowAnimationsStyle() {
        return 0;
    }

    @Override
    public int getWindowGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public boolean needWidthFullScreen() {
        return true;
    }

    @Override
    public void initView(View rootView) {
        setPositiveButtonListener(DismissFragmentCallback.instance);
        rootView.findViewById(R.id.tv_set_live_wallpaper).setOnClickListener(new SetClickListener(this));
        rootView.findViewById(R.id.tv_cancel_live_wallpaper).setOnClickListener(new SettingLiveDismissListener(this));
    }

    /** Opens the live wallpaper settings for the video; the host activity gets the result. */
    public void doSetLiveWallPaper() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity == null || downloadInfo == null) {
            return;
        }
        SettingActivity.launchWithPath(activity, downloadInfo.path, DIALOG_WALLPAPER_REQUEST_CODE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    /** The "set as wallpaper" row. */
    public static class SetClickListener implements View.OnClickListener {
        public final SettingLiveWallPaperDialog dialog;

        public SetClickListener(SettingLiveWallPaperDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.doSetLiveWallPaper();
            dialog.onPositiveButtonClick(v, dialog);
        }

        /** Sets the wallpaper once a permission request for it has been answered. */
        public static class LiveWallPaperClickHandler implements PermissionRequestCache.PermissionRequestCallback {
            public final SetClickListener setListener;

            public LiveWallPaperClickHandler(SetClickListener listener) {
                this.setListener = listener;
            }
        }
    }
}
