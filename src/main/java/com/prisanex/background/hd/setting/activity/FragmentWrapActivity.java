/*
 * Hosts one of five list screens in a single titled activity, picking the fragment from an integer
 * passed in the launching intent. launch puts the type into the intent, and getIntentData reads it
 * back into containerType. onCreate then sets the status bar colour and calls initializeFragment,
 * which sets the title text and places the fragment in flContainer. The back area closes the
 * activity.
 */
package com.prisanex.background.hd.setting.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseBusinessActivity2;
import com.prisanex.background.hd.setting.fragment.BaseMgrFragment;
import com.prisanex.background.hd.setting.fragment.favourite.FavouriteFragment;
import com.prisanex.background.hd.setting.fragment.history.HistoryFragment;
import com.prisanex.background.hd.setting.fragment.personalized.PersonalizedFragment;
import com.prisanex.background.hd.setting.fragment.unlock.UnlockFragment;
import com.prisanex.background.hd.setting.fragment.works.WorksFragment;

import app.data.bean.UserInfo;

public class FragmentWrapActivity extends BaseBusinessActivity2 {
    public static final String KEY_CONTAINER_TYPE = "keyContainerType";
    /**
     * These values are the accepted container types, and each one maps to one fragment in
     * initializeFragment.
     */
    public static final int TYPE_HISTORY = 0;
    public static final int TYPE_PERSONALIZED = 1;
    public static final int TYPE_COLLECT = 2;
    public static final int TYPE_UNLOCK = 3;
    public static final int TYPE_MY_WORKS = 4;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.rootContainer)
    public RelativeLayout rootContainer;
    @BindView(R.id.flContainer)
    public FrameLayout flContainer;
    @BindView(R.id.flBack)
    public FrameLayout flBack;

    private int containerType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mgr_title_layout;
    }

    public static void launch(Context context, int containerType) {
        Intent mIntent = new Intent(context, FragmentWrapActivity.class);
        mIntent.putExtra(KEY_CONTAINER_TYPE, containerType);
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no current task to join. An Activity context starts the screen in its own task.
        if (context instanceof Application) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(mIntent);
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);

        // A missing extra falls back to TYPE_HISTORY, so a bare intent opens the history list.
        containerType = intent.getIntExtra(KEY_CONTAINER_TYPE, TYPE_HISTORY);
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        fitStatusIcons();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.WHITE);
        // This reads tvTitle and containerType, so it has to come after super.onCreate, which is
        // where those are set up.
        initializeFragment();
    }

    private void initializeFragment() {
        BaseMgrFragment fragment = null;
        // A type outside 0 to 4 matches no case. In that case the fragment stays null, the title
        // keeps its layout text and the container is left empty.
        switch (containerType) {
            case TYPE_HISTORY:
                tvTitle.setText(R.string.text_title_history);
                fragment = new HistoryFragment();
                break;
            case TYPE_PERSONALIZED:
                tvTitle.setText(R.string.text_title_personalized);
                fragment = new PersonalizedFragment();
                break;
            case TYPE_COLLECT:
                tvTitle.setText(R.string.text_title_collect);
                fragment = new FavouriteFragment();
                break;
            case TYPE_UNLOCK:
                tvTitle.setText(R.string.text_title_unlocklist);
                fragment = UnlockFragment.newInstance();
                break;
            case TYPE_MY_WORKS:
                tvTitle.setText(R.string.text_title_works);
                fragment = WorksFragment.newInstance();
                break;
        }
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace removes any fragment already in flContainer. After the activity is
            // recreated, a restored fragment gives way to a fresh instance.
            transaction.replace(R.id.flContainer, fragment);
            // This commits even after the activity state has been saved. A change made then can be
            // lost if the state is restored later.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The binding class connects flBack's clicks to this method, and this method hands them to the
     * base class.
     */
    @OnClick
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onIntervalClick(View v) {

        // Only the back area is acted on, and clicks on any other id are ignored here.
        if (v.getId() == R.id.flBack) {
            finish();
        }
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
