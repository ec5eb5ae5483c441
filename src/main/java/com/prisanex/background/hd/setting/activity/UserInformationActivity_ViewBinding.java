/*
 * Assigns each @BindView field of UserInformationActivity the view with its id found under source.
 * findRequiredView fails when an id is absent, and castView checks that the view has the declared
 * type; the quoted field names appear in those errors. unbind does nothing, so the fields keep
 * their views after unbinding.
 */
package com.prisanex.background.hd.setting.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;

import butterknife.internal.Utils;

public class UserInformationActivity_ViewBinding implements Unbinder {

    @UiThread
    public UserInformationActivity_ViewBinding(UserInformationActivity target, View source) {
        target.flInformationBack = Utils.castView(Utils.findRequiredView(source, R.id.flInformationBack, "field 'flInformationBack'"), R.id.flInformationBack, "field 'flInformationBack'", FrameLayout.class);
        target.ivAvatar = Utils.castView(Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'"), R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        target.rlAvatar = Utils.castView(Utils.findRequiredView(source, R.id.rlAvatar, "field 'rlAvatar'"), R.id.rlAvatar, "field 'rlAvatar'", RelativeLayout.class);
        target.tvName = Utils.castView(Utils.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'", TextView.class);
        target.rlName = Utils.castView(Utils.findRequiredView(source, R.id.rlName, "field 'rlName'"), R.id.rlName, "field 'rlName'", RelativeLayout.class);
        target.mFlLoading = Utils.castView(Utils.findRequiredView(source, R.id.flLoading, "field 'mFlLoading'"), R.id.flLoading, "field 'mFlLoading'", FrameLayout.class);
    }

    /**
     * Leaves the target's view fields set, unlike a binding that clears them on unbind.
     */
    @Override
    public void unbind() {
    }

}
