/*
 * Shows a floating prompt to sign in, with an ignore button and a login button. Each button first
 * forwards the click to the optional negative or positive listener from FloatingBaseDialog, then
 * logs an analytics event and dismisses the dialog. The login button also opens LoginActivity.
 * show stores the time of each display in shared preferences under last_show_login_dialog.
 */
package com.prisanex.background.hd.main.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.usercenter.login.LoginActivity;

import app.storage.prefs.AnalyticsEvents;
import app.shared.base.core.widget.listener.ViewClickListener;
import com.blankj.utilcode.util.SPUtils;

public class LoginDialog extends FloatingBaseDialog {

    public static final String TAG = LoginDialog.class.getSimpleName();
    public TextView negativeButton;
    public TextView positiveButton;

    public static LoginDialog newInstance() {
        // The bundle carries no values, since the dialog takes no parameters.
        final Bundle bundle = new Bundle();
        final LoginDialog fragment = new LoginDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_login;
    }

    @Override
    public void initViews(View view) {
        negativeButton = view.findViewById(R.id.tv_btn_negative);
        positiveButton = view.findViewById(R.id.tv_btn_positive);
        negativeButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The listener gets the dialog before dismiss runs, so it still sees it attached.
                if (negativeListener != null) {
                    negativeListener.onNegativeClick(v, LoginDialog.this);
                }
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_login_dialog_ignore");
                dismiss();
            }
        });
        positiveButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onPositiveClick(v, LoginDialog.this);
                }
                // getContext() is read before dismiss, while the fragment is still attached. The
                // "LoginDialog" string tells LoginActivity where the launch came from.
                LoginActivity.launch(getContext(), "LoginDialog");
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_login_dialog_login");
                dismiss();
            }
        });
    }

    @Override
    public void onRestoreState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The timestamp, in milliseconds since the epoch, is written only after super.show returns
        // without throwing.
        SPUtils.getInstance().put("last_show_login_dialog", System.currentTimeMillis());
    }

}
