/*
 * Hosts a single purchase fragment chosen by the "billingClientSkuType" extra. The in-app SKU type
 * gets an InAppFragment carrying the "isPurchase" flag, and any other non-empty type gets a
 * SubsFragment. The back button is passed to whichever fragment was added, and the default back
 * behaviour is used only when none was added.
 */
package com.prisanex.background.hd.module;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseActivity;
import com.prisanex.background.hd.module.fragment.InAppFragment;
import com.prisanex.background.hd.module.fragment.SubsFragment;

public class MyDiamondsActivity extends BaseActivity {
    /**
     * Stays null when the extra is absent or empty, and onBackPressed relies on that null to fall
     * back to default behaviour.
     */
    public Fragment currentFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_diamonds);
        setStatusBarColor(Color.WHITE);
        // Without this extra, or with an empty value, only the layout is shown and no fragment is
        // added.
        if (getIntent().hasExtra("billingClientSkuType")) {
            String type = getIntent().getStringExtra("billingClientSkuType");
            boolean isGuidePurchase = getIntent().getBooleanExtra("isPurchase", false);
            if (TextUtils.isEmpty(type)) {
                return;
            }
            // The constant is placed first, so a type other than the in-app string selects the
            // subscription fragment.
            if (BillingClient.SkuType.INAPP.equals(type)) {
                currentFragment = new InAppFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPurchase", isGuidePurchase);
                currentFragment.setArguments(bundle);
            } else {
                // The subscription fragment gets no arguments, so the "isPurchase" flag only
                // reaches the in-app screen.
                currentFragment = new SubsFragment();
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_container, currentFragment);
            // commitAllowingStateLoss lets the transaction proceed even if the activity's state
            // has already been saved.
            transaction.show(currentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // While a fragment is present the activity does not call super here. Whether the screen
        // closes depends on the fragment method that is called.
        if (currentFragment != null) {
            if (currentFragment instanceof InAppFragment) {
                ((InAppFragment) currentFragment).finishWithResult();
            } else if (currentFragment instanceof SubsFragment) {
                ((SubsFragment) currentFragment).closeOrShowDiscount();
            }
        } else {
            super.onBackPressed();
        }
    }
}
