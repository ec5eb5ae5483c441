/*
 * Dialog-styled screen that asks the user to log in. The negative button just closes it. The
 * positive button opens LoginActivity and then closes this screen, so back from the login screen
 * does not return here. Views and clicks are wired by LoginDialogActivity_ViewBinding.
 */
package com.prisanex.background.hd.main.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseActivity;

public class LoginDialogActivity extends BaseActivity {
    @BindView(R.id.tv_dialog_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_dialog_content)
    public TextView mTvContent;
    @BindView(R.id.tv_btn_negative)
    public TextView mTvNega;
    @BindView(R.id.tv_btn_positive)
    public TextView mTvPosi;

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, so the flag is
     * added for an Application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginDialogActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_dialog);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_btn_negative,
            R.id.tv_btn_positive})
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.tv_btn_negative:
                finish();
                break;
            case R.id.tv_btn_positive:
                LoginActivity.start(this);
                finish();
                break;
            // Title and content are bound but are not clickable, so only the two buttons reach
            // this switch.
            default:
                break;
        }
    }
}
