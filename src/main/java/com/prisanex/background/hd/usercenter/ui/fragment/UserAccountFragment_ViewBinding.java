/*
 * Connects the views of a user account screen to the fields of a UserAccountFragment and sends
 * taps on twelve of them to the fragment's single onClick method. The constructor looks up each
 * view by id inside the given source view and casts it to the field's declared widget type. It
 * then stores the view on the target. For a clickable view, it also keeps the view in one of this
 * binder's own fields and attaches a debouncing listener. unbind later walks those twelve kept
 * views to remove the listeners, so it runs after the constructor and at most once, since a second
 * call would reach fields it has already nulled.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserAccountFragment_ViewBinding implements Unbinder {
    /**
     * Each of these twelve fields holds a view that got a click listener in the constructor, kept
     * only so unbind can reach it again; views bound without a listener get no field here.
     */
    public View settingView;

    public View avatarView;

    public View nickNameView;

    public View playlistView;

    public View historyView;

    public View customView;

    public View collectView;

    public View unlockView;

    public View worksView;

    public View userDiamondsView;

    public View upgradeView;

    public View followedDramaView;

    /**
     * Each lookup is independent of the others. findRequiredView throws an exception quoting the
     * description when the id is absent from source, and castView does the same when the view is
     * not the requested class. Either way, the fields already set on the target stay set. Runs on
     * the UI thread because it touches views and attaches listeners.
     */
    @UiThread
    public UserAccountFragment_ViewBinding(final UserAccountFragment target, View source) {

        // Reused for each clickable view so the same object can be cast, stored and given a
        // listener in turn.
        View view;

        // The description names both the field and onClick because this view is bound to both; it
        // is used only in the failure message.
        view = Utils.findRequiredView(source, 2131296942, "field 'mIvSetting' and method 'onClick'");

        target.mIvSetting = Utils.castView(view, 2131296942, "field 'mIvSetting'", ImageView.class);

        // Kept so unbind can clear this listener later.
        this.settingView = view;

        // The debouncing listener drops any click that arrives before a runnable it posted after
        // the last accepted click has run. That gate is shared by all such listeners, so two quick
        // taps on, say, the avatar and the history row give one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                // Every listener here forwards to the same target.onClick, so the fragment must
                // tell taps apart by v, which is the tapped view itself.
                target.onClick(v);

            }

        });

        // Views with no click handling are looked up and cast in one expression and are not kept,
        // since unbind has nothing to detach from them.
        target.mRlAccount = Utils.castView(Utils.findRequiredView(source, 2131297517, "field 'mRlAccount'"), 2131297517, "field 'mRlAccount'", RelativeLayout.class);

        view = Utils.findRequiredView(source, 2131296837, "field 'mIvAvatar' and method 'onClick'");

        target.mIvAvatar = Utils.castView(view, 2131296837, "field 'mIvAvatar'", ImageView.class);

        this.avatarView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        view = Utils.findRequiredView(source, 2131298312, "field 'mTvNickName' and method 'onClick'");

        target.mTvNickName = Utils.castView(view, 2131298312, "field 'mTvNickName'", TextView.class);

        this.nickNameView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        target.mIvVip = Utils.castView(Utils.findRequiredView(source, 2131298310, "field 'mIvVip'"), 2131298310, "field 'mIvVip'", ImageView.class);

        view = Utils.findRequiredView(source, 2131297003, "field 'mRlPlaylist' and method 'onClick'");

        target.mRlPlaylist = Utils.castView(view, 2131297003, "field 'mRlPlaylist'", RelativeLayout.class);

        this.playlistView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        view = Utils.findRequiredView(source, 2131296992, "field 'mRlHistory' and method 'onClick'");

        target.mRlHistory = Utils.castView(view, 2131296992, "field 'mRlHistory'", RelativeLayout.class);

        this.historyView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        view = Utils.findRequiredView(source, 2131296988, "field 'mRlCustom' and method 'onClick'");

        target.mRlCustom = Utils.castView(view, 2131296988, "field 'mRlCustom'", RelativeLayout.class);

        this.customView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        view = Utils.findRequiredView(source, 2131296987, "field 'mRlCollect' and method 'onClick'");

        target.mRlCollect = Utils.castView(view, 2131296987, "field 'mRlCollect'", RelativeLayout.class);

        this.collectView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        view = Utils.findRequiredView(source, 2131297011, "field 'mRlUnlock' and method 'onClick'");

        target.mRlUnlock = Utils.castView(view, 2131297011, "field 'mRlUnlock'", RelativeLayout.class);

        this.unlockView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        target.mTvPlayListSwitch = Utils.castView(Utils.findRequiredView(source, 2131298199, "field 'mTvPlayListSwitch'"), 2131298199, "field 'mTvPlayListSwitch'", TextView.class);

        target.mIvPlayListRemand = Utils.castView(Utils.findRequiredView(source, 2131296914, "field 'mIvPlayListRemand'"), 2131296914, "field 'mIvPlayListRemand'", ImageView.class);

        view = Utils.findRequiredView(source, 2131297012, "field 'mRlWorks' and method 'onClick'");

        target.mRlWorks = Utils.castView(view, 2131297012, "field 'mRlWorks'", RelativeLayout.class);

        this.worksView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        target.mIvWorksRemand = Utils.castView(Utils.findRequiredView(source, 2131296980, "field 'mIvWorksRemand'"), 2131296980, "field 'mIvWorksRemand'", ImageView.class);

        target.mTvWorksQuantity = Utils.castView(Utils.findRequiredView(source, 2131298329, "field 'mTvWorksQuantity'"), 2131298329, "field 'mTvWorksQuantity'", TextView.class);

        // Cast to LinearLayout, unlike the RelativeLayout rows above; if the layout gave this id
        // another widget type, castView would fail at bind time.
        view = Utils.findRequiredView(source, 2131297092, "field 'mLlUserDiamonds' and method 'onClick'");

        target.mLlUserDiamonds = Utils.castView(view, 2131297092, "field 'mLlUserDiamonds'", LinearLayout.class);

        this.userDiamondsView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        view = Utils.findRequiredView(source, 2131297093, "field 'mLlUpgrade' and method 'onClick'");

        target.mLlUpgrade = Utils.castView(view, 2131297093, "field 'mLlUpgrade'", LinearLayout.class);

        this.upgradeView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        target.mTvUserDiamonds = Utils.castView(Utils.findRequiredView(source, 2131298311, "field 'mTvUserDiamonds'"), 2131298311, "field 'mTvUserDiamonds'", TextView.class);

        view = Utils.findRequiredView(source, 2131296991, "field 'mRLFollowedDrama' and method 'onClick'");

        target.mRLFollowedDrama = Utils.castView(view, 2131296991, "field 'mRLFollowedDrama'", RelativeLayout.class);

        this.followedDramaView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        // Last binding; the target now holds twenty views, eight of them without listeners.
        target.mTvExpiresTime = Utils.castView(Utils.findRequiredView(source, 2131298099, "field 'mTvExpiresTime'"), 2131298099, "field 'mTvExpiresTime'", TextView.class);
    }

    /* Detaches the click listeners set up in the constructor. */
    @Override
    public void unbind() {

        // Each listener is cleared before its field is nulled because the field is the binder's
        // only reference to that view. The fields on the target fragment are left set, so the
        // fragment still holds its views afterwards.
        settingView.setOnClickListener(null);

        settingView = null;

        avatarView.setOnClickListener(null);

        avatarView = null;

        nickNameView.setOnClickListener(null);

        nickNameView = null;

        playlistView.setOnClickListener(null);

        playlistView = null;

        historyView.setOnClickListener(null);

        historyView = null;

        customView.setOnClickListener(null);

        customView = null;

        collectView.setOnClickListener(null);

        collectView = null;

        unlockView.setOnClickListener(null);

        unlockView = null;

        worksView.setOnClickListener(null);

        worksView = null;

        userDiamondsView.setOnClickListener(null);

        userDiamondsView = null;

        upgradeView.setOnClickListener(null);

        upgradeView = null;

        followedDramaView.setOnClickListener(null);

        followedDramaView = null;
    }

}
