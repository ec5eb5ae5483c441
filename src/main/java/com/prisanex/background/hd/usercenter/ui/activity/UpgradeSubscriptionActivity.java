/*
 * Shows one subscription fragment at a time in the fl_layout container. It starts with a
 * SubsFragment picked by the intent's "showTypeKey" extra. showFragment replaces the container's
 * content and records the fragment, so the back key can be passed to that fragment's toBack.
 */
package com.prisanex.background.hd.usercenter.ui.activity;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.module.fragment.SubsDiscountFragment;
import com.prisanex.background.hd.usercenter.ui.fragment.SubsFragment;

import app.base.AppContext;

public class UpgradeSubscriptionActivity extends BaseActivity2 {
    /**
     * The fragment last passed to showFragment. onBackPressed reads it to decide where back goes.
     */
    private Fragment currentFragment;

    @Override
    public void getIntentData(@NonNull Intent intent) {
        AppContext.setTranslucentStatus(this, true);
        // If the intent has no "showTypeKey" extra, show type 1 is used.
        SubsFragment subsFragment = SubsFragment.newInstance(intent.getIntExtra("showTypeKey", 1));
        showFragment(subsFragment);
    }

    public void showFragment(Fragment fragment) {
        currentFragment = fragment;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_layout, fragment);
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state. The replacement may then be missing when the activity is restored.
        fragmentTransaction.show(fragment).commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade_subscription;
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public boolean enableButterKnife() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // For either subscription fragment type, back goes to its toBack, and the activity does
        // not finish itself here. It finishes directly only when any other fragment is current, or
        // none is.
        if (currentFragment instanceof SubsFragment) {
            ((SubsFragment) currentFragment).toBack();
        } else if (currentFragment instanceof SubsDiscountFragment) {
            ((SubsDiscountFragment) currentFragment).toBack();
        } else {
            finish();
        }
    }
}
