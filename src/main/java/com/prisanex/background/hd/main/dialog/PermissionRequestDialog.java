/*
 * Builds a ConfigurableDialog from the same two-button layout and view ids that NormalAlterDialog
 * uses, and ButterKnife fills the four text views. The title is a format string filled with the
 * caller's message, and the window width is the screen width minus a margin dimension. Clicks
 * arrive in onClick: the positive button opens this app's details page in the system settings and
 * closes the dialog, and the negative button only closes it.
 */
package com.prisanex.background.hd.main.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisanex.background.hd.R;

import app.base.AppContext;
import app.ui.dialog.ConfigurableDialog;

public class PermissionRequestDialog implements View.OnClickListener {
    public final ConfigurableDialog dialog;
    public final int messageResId;
    @BindView(2131298080) public TextView tvTitle;
    @BindView(2131298068) public TextView tvContent;
    @BindView(2131298017) public TextView tvNegative;
    @BindView(2131298019) public TextView tvPositive;

    public PermissionRequestDialog(Context context, @StringRes int message) {
        messageResId = message;

        final ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(context);
        // Inflated without a parent, so the builder can take it as the dialog's content view.
        View dialogView = LayoutInflater.from(context).inflate(2131492975, null);
        ButterKnife.bind(this, dialogView);

        tvContent.setText("");
        Resources res = AppContext.getApp().getResources();
        // The text of the passed string resource fills the first format argument.
        tvTitle.setText(String.format(res.getString(2131821236), res.getString(message)));

        tvNegative.setText(R.string.cancel);
        tvPositive.setText(2131821038);

        builder.contentView = dialogView;
        builder.gravity = Gravity.CENTER;
        builder.width = (int)(AppContext.getScreenWidth() - AppContext.getApp().getResources().getDimension(2131165580));
        builder.cancelable = true;

        dialog = new ConfigurableDialog(builder);
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131298019:
                final Context context = AppContext.getApp();
                final Intent i = new Intent();
                // The application context has no activity task, so FLAG_ACTIVITY_NEW_TASK is
                // needed to start an activity from it. The package URI points the settings screen
                // at this app.
                i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                i.setData(Uri.fromParts("package", context.getPackageName(), null));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
                break;

            case 2131298017:
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }
}
