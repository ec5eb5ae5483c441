/*
 * Two-button prompt screen that asks the user to log in. The negative button closes it, and the
 * positive one opens LoginActivity and then closes it. Views are bound in onCreate after the
 * layout is set, and each button click is passed on to onClick by the bindings.
 */
package com.prisanex.background.hd.usercenter.login;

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

import com.prisanex.background.hd.common.ui.BaseActivity;


public class LoginDialogActivity extends BaseActivity {

    @BindView(2131298080)
    public TextView mTvTitle;

    @BindView(2131298068)
    public TextView mTvContent;

    @BindView(2131298017)
    public TextView mTvNega;

    @BindView(2131298019)
    public TextView mTvPosi;

    /**
     * Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK because
     * there is no current task to join; an activity context launches without the flag.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginDialogActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @OnClick({2131298017, 2131298019})
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492915);
        // Binding must follow setContentView, because the ids are looked up inside the inflated
        // decor view.
        ButterKnife.bind(this, getWindow().getDecorView());
    }

    @Override
    public void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);
        switch (view.getId()) {
            case 2131298017:
                finish();
                break;
            case 2131298019:
                // The string tells LoginActivity where the launch came from. Finishing afterwards
                // keeps this prompt from remaining behind the login screen.
                LoginActivity.launch(this, "LoginDialogActivity");
                finish();
                break;
        }
    }

}
