/*
 * Drives a subscription purchase screen hosted by MyDiamondsActivity, offering an ultimate tier
 * and a pro tier, each with a month button and a year button. onActivityCreated reads the user's
 * level and expiry from AppConfig and loads four price entries from PriceManager. It then calls
 * updateVipState, which creates the BillingHelper, draws the membership badge and calls
 * updateButtons. Tab clicks call updateButtons again, and buy clicks lead either to login or to
 * billingHelper.purchase for the selected tier's product. Billing callbacks feed back in:
 * onUserInfoUpdated redraws the state, and onPurchasesUpdated logs results and may show a
 * DiscountDialog after a cancel.
 */
package com.prisanex.background.hd.module.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.RcSwith;
import com.prisanex.background.hd.common.ui.BaseBusinessFragment;
import com.prisanex.background.hd.main.login.LoginActivity;
import com.prisanex.background.hd.module.MyDiamondsActivity;

import e.app.shared.core.billing.BillingHelper;
import e.app.shared.core.billing.BillingListener;
import e.app.shared.core.billing.PriceManager;
import e.app.shared.core.billing.PurchaseRecordHandler;
import app.storage.prefs.AnalyticsEvents;
import app.wallpaper.util2.WallpaperUtils;
import app.startup.AppConfig;
import app.data.bean.UserInfo;
import e.app.shared.core.ui.dialog.DiscountDialog;
import e.b.a.a.l_2;
import com.blankj.utilcode.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubsFragment extends BaseBusinessFragment implements View.OnClickListener, BillingListener {
    @BindView(R.id.fl_subs_back)
    public FrameLayout flSubsBack;
    @BindView(R.id.iv_vip_mark)
    public ImageView ivVipMark;
    @BindView(R.id.tv_pro_mark)
    public TextView tvProMark;
    @BindView(R.id.tv_expire_time)
    public TextView tvExpireTime;
    @BindView(R.id.ll_vip_bg)
    public LinearLayout llVipBg;
    @BindView(R.id.tv_ultimate)
    public TextView tvUltimate;
    @BindView(R.id.ultimate_underline)
    public View ultimateUnderline;
    @BindView(R.id.tv_pro)
    public TextView tvPro;
    @BindView(R.id.pro_underline)
    public View proUnderline;
    @BindView(R.id.tv_price_code)
    public TextView tvPriceCode;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_month_button)
    public TextView tvMonthButton;
    @BindView(R.id.tv_year_price_code)
    public TextView tvYearPriceCode;
    @BindView(R.id.tv_year_price)
    public TextView tvYearPrice;
    @BindView(R.id.tv_year_button)
    public TextView tvYearButton;
    @BindView(R.id.ll_ultimate)
    public LinearLayout llUlTimate;
    @BindView(R.id.ll_pro)
    public LinearLayout llPro;

    @BindView(R.id.rl_live_paper)
    public RelativeLayout rlLivePaper;

    /**
     * Set in onActivityCreated by casting the host, so any other host activity causes a
     * ClassCastException there.
     */
    public MyDiamondsActivity activity;

    /**
     * Replaced on every updateVipState call and released in onDestroy; while it is null, buy
     * clicks only log an event.
     */
    public BillingHelper billingHelper;
    /**
     * True while the ultimate tab is selected. updateButtons sets it, and the buy buttons and
     * updateVipState read it to choose the product and which tab to redraw.
     */
    public boolean ultimateSelected = true;
    /**
     * Level passed to updateButtons on tab clicks; it stays 0 until login data or
     * onUserInfoUpdated provides one.
     */
    public int userLevel;

    /**
     * Price entries as returned by PriceManager: element 0 is shown as the currency code and
     * element 1 as the amount. A null entry or an empty element means the fallback text is shown
     * instead.
     */
    public String[] ultimateMonthProduct, ultimateYearProduct;
    public String[] proMonthProduct, proYearProduct;
    /**
     * Set once a purchase update succeeds, so the back control stops offering the discount dialog.
     */
    public boolean discountPopShown;

    @Override
    public void reportEvent(String entrance, int adType, String event) {
        AnalyticsEvents.InstanceHolder.instance.logDetailedEvent(entrance, adType, event);
    }

    /**
     * True only when the fragment is attached and the host activity exists and is neither
     * finishing nor destroyed.
     */
    public final boolean isActivityAlive() {
        return !(!isAdded() || activity == null || activity.isDestroyed() || activity.isFinishing());
    }

    public void closeOrShowDiscount() {
        if (!isActivityAlive()) {
            return;
        }
        // The dialog needs three things: the remote switch value equal to the number of times this
        // page's view was created, no successful purchase here, and the persisted
        // first_subs_discount flag still true.
        if (AppConfig.rcSwitch != null && AppConfig.rcSwitch.disCountPopBySubs == AppConfig.subsPageShowCount
                && !discountPopShown && SPUtils.getInstance().getBoolean("first_subs_discount", true)) {
            // Null user info or level 0 or 1 counts as free; any other level skips the dialog and
            // closes.
            boolean isFreeUser = AppConfig.userInfo == null || AppConfig.userInfo.level == 0 || AppConfig.userInfo.level == 1;
            if (isFreeUser) {
                // Maps the switch value to the dialog argument: 1 gives 3, 2 gives 4, anything
                // else gives -1. For example, switch 2 on the second page open shows
                // DiscountDialog(activity, 4).
                int freeFilterVal = -1;
                if (AppConfig.rcSwitch.disCountPopBySubs == 1) {
                    freeFilterVal = 3;
                } else if (AppConfig.rcSwitch.disCountPopBySubs == 2) {
                    freeFilterVal = 4;
                }
                new DiscountDialog(activity, freeFilterVal).show();
                // The flag is persisted, so this dialog appears at most once; returning here keeps
                // the activity open behind it.
                SPUtils.getInstance().put("first_subs_discount", false);
                return;
            }
        }
        // Reached whenever the dialog is not shown, including for paid users.
        activity.finish();
    }

    /**
     * Runs after onCreateView has bound the views, so every view field is usable here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MyDiamondsActivity) getActivity();
        long mExpireTime = 0;
        // Logged-out users are drawn as level 0 with no expiry text.
        userLevel = 0;
        // Precondition: a logged-in state implies AppConfig.userInfo is non-null.
        if (WallpaperUtils.isLoggedIn()) {
            userLevel = AppConfig.userInfo.level;
            mExpireTime = AppConfig.userInfo.expireTime;
        }
        // Any of these lookups may return null; every use below checks the entry first.
        ultimateMonthProduct = PriceManager.getInstance().getPriceInfo(false, "noxwallpaper_ulimate_month_2003");
        ultimateYearProduct = PriceManager.getInstance().getPriceInfo(false, "noxwallpaper_ulimate_year_2003");
        proMonthProduct = PriceManager.getInstance().getPriceInfo(false, "noxwallpaper_pro_month_2003");
        proYearProduct = PriceManager.getInstance().getPriceInfo(false, "noxwallpaper_pro_year_2003");
        // Collects the amount strings of complete entries only, to decide the price font size.
        ArrayList<String> priceList = new ArrayList<>();
        if (ultimateMonthProduct != null && !TextUtils.isEmpty(ultimateMonthProduct[0]) && !TextUtils.isEmpty(ultimateMonthProduct[1])) {
            priceList.add(ultimateMonthProduct[1]);
        }
        if (ultimateYearProduct != null && !TextUtils.isEmpty(ultimateYearProduct[0]) && !TextUtils.isEmpty(ultimateYearProduct[1])) {
            priceList.add(ultimateYearProduct[1]);
        }
        if (proMonthProduct != null && !TextUtils.isEmpty(proMonthProduct[0]) && !TextUtils.isEmpty(proMonthProduct[1])) {
            priceList.add(proMonthProduct[1]);
        }
        if (proYearProduct != null && !TextUtils.isEmpty(proYearProduct[0]) && !TextUtils.isEmpty(proYearProduct[1])) {
            priceList.add(proYearProduct[1]);
        }
        // The first amount longer than five characters shrinks both price views to 20sp and stops
        // the loop. For example, "1234.99" (7 characters) shrinks them, while "2.99" keeps the
        // layout's size.
        for (String price : priceList) {
            if (price.length() > 5) {
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvYearPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                break;
            }
        }
        // Called before the listeners are attached; it also creates billingHelper, which the buy
        // buttons need.
        updateVipState(userLevel, mExpireTime);
        flSubsBack.setOnClickListener(this);
        llPro.setOnClickListener(this);
        llUlTimate.setOnClickListener(this);
        tvYearButton.setOnClickListener(this);
        tvMonthButton.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.fl_subs_back:
                closeOrShowDiscount();
                break;
            // Tab clicks only redraw; updateButtons records the new selection in ultimateSelected.
            case R.id.ll_pro:
                updateButtons(userLevel, 2);
                break;
            case R.id.ll_ultimate:
                updateButtons(userLevel, 1);
                break;
            case R.id.tv_month_button:
                // Logged-out users are sent to login instead of buying, and the click event below
                // is logged in both cases.
                if (!WallpaperUtils.isLoggedIn()) {
                    LoginActivity.start(getContext());
                } else {
                    if (billingHelper != null) {
                        String productId;
                        if (ultimateSelected) {
                            productId = "noxwallpaper_ulimate_month_2003";
                        } else {
                            productId = "noxwallpaper_pro_month_2003";
                        }
                        // The account ID is passed as null when no user info is loaded.
                        billingHelper.purchase(productId, AppConfig.userInfo == null ? null : AppConfig.userInfo.accountId);
                    }
                }
                if (ultimateSelected) {
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("ultimate_month_click");
                } else {
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("pro_month_click");
                }
                break;
            case R.id.tv_year_button:
                // Same flow as the month button, using the year products.
                if (!WallpaperUtils.isLoggedIn()) {
                    LoginActivity.start(getContext());
                } else {
                    if (billingHelper != null) {
                        String productId;
                        if (ultimateSelected) {
                            productId = "noxwallpaper_ulimate_year_2003";
                        } else {
                            productId = "noxwallpaper_pro_year_2003";
                        }
                        billingHelper.purchase(productId, AppConfig.userInfo == null ? null : AppConfig.userInfo.accountId);
                    }
                }
                if (ultimateSelected) {
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("ultimate_year_click");
                } else {
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("pro_year_click");
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_subs, container, false);
        ButterKnife.bind(this, view);
        // Counts every view creation, including re-creation, in a process-wide counter that
        // closeOrShowDiscount compares with the remote switch.
        AppConfig.subsPageShowCount++;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the helper's activity and listener before dropping it removes its references to
        // the destroyed activity and to this fragment.
        if (billingHelper != null) {
            billingHelper.activity = null;
            billingHelper.listener = null;
            billingHelper = null;
        }
    }

    /**
     * 根据用户等级更新图标
     */
    public final void updateVipState(int level, long expireTime) {
        // When the host is gone, nothing runs, not even creation of the billing helper.
        if (!isActivityAlive()) {
            return;
        }
        // Each call builds a new helper and starts its connection, replacing any earlier helper;
        // onUserInfoUpdated reaches this again.
        billingHelper = new BillingHelper(activity.getApplication());
        billingHelper.activity = activity;
        billingHelper.listener = this;
        billingHelper.startConnection(null);

        // The expiry is a millisecond timestamp, formatted as yyyy-MM-dd in the default locale and
        // time zone and inserted into the expires string; 0 leaves the text untouched.
        if (expireTime != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String formatStr = sdf.format(new Date(expireTime));
            String expireStr = String.format(getResources().getString(R.string.expires), formatStr);
            tvExpireTime.setText(expireStr);
        }

        // Level 0 hides the badge, levels 1 and 3 get the pro style, and every other nonzero level
        // gets the ultimate style.
        if (level == 0) {
            llVipBg.setVisibility(View.GONE);
        } else {
            llVipBg.setVisibility(View.VISIBLE);
            if (level == 1 || level == 3) {
                llVipBg.setBackground(getResources().getDrawable(R.drawable.ic_pro_bg));
                ivVipMark.setImageResource(R.drawable.ic_pro_brown);
                tvProMark.setText(getResources().getString(R.string.str_pro));
                tvProMark.setTextColor(getResources().getColor(R.color.color_844c10));
                tvExpireTime.setTextColor(getResources().getColor(R.color.color_844c10));
            } else {
                llVipBg.setBackground(getResources().getDrawable(R.drawable.ic_ultimate_bg));
                ivVipMark.setImageResource(R.drawable.ic_ultimate_brown);
                tvProMark.setText(getResources().getString(R.string.str_ultimate));
                tvProMark.setTextColor(getResources().getColor(R.color.color_f0ba6c));
                tvExpireTime.setTextColor(getResources().getColor(R.color.color_f0ba6c));
            }
        }
        // Keeps the current tab selection while redrawing the buttons for the new level.
        updateButtons(level, ultimateSelected ? 1 : 2);
    }

    /**
     * 处理选中的会员
     */
    public final void updateButtons(int level, int selectVip) {
        // selectVip is 1 for the ultimate tab and 2 for the pro tab; any other value changes only
        // the buttons.
        final int dp4 = (int) getResources().getDimension(R.dimen.base4dp);
        final int black = getResources().getColor(R.color.black);
        final int blackLight = getResources().getColor(R.color.black_light);
        final Drawable ultimateIcon, proIcon;
        ultimateIcon = getResources().getDrawable(R.drawable.ic_ultimate_black);
        proIcon = getResources().getDrawable(R.drawable.ic_pro_gray);
        String freeVersion = getResources().getString(R.string.no_need_buy);
        String upgrade = getResources().getString(R.string.str_upgrade);
        Drawable orangeBg = getResources().getDrawable(R.drawable.shape_corner_ff8238_50dp);
        Drawable blackBg = getResources().getDrawable(R.drawable.shape_corner_black_50dp);
        int signinDisable = getResources().getColor(R.color.signin_disable);
        int white = getResources().getColor(R.color.white);
        int orange = getResources().getColor(R.color.ff8238);

        // Level 4 disables both buttons on either tab, with the no-need-to-buy text at 13sp, and
        // skips the styling pass below.
        if (level == 4) {
            tvMonthButton.setText(freeVersion);
            tvMonthButton.setTextColor(signinDisable);
            tvMonthButton.setBackground(null);
            tvMonthButton.setEnabled(false);

            tvYearButton.setText(freeVersion);
            tvYearButton.setTextColor(orange);
            tvYearButton.setBackground(null);
            tvYearButton.setEnabled(false);

            tvMonthButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tvYearButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        } else if (selectVip == 1) {
            if (level == 2 || level == 3) {
                tvMonthButton.setEnabled(false);
                tvYearButton.setEnabled(true);
            } else {
                tvMonthButton.setEnabled(true);
                tvYearButton.setEnabled(true);
            }

        } else {
            if (level == 2 || level == 1) {
                tvMonthButton.setEnabled(false);
                tvYearButton.setEnabled(true);
            } else if (level == 3) {
                tvMonthButton.setEnabled(false);
                tvYearButton.setEnabled(false);
            } else {
                tvMonthButton.setEnabled(true);
                tvYearButton.setEnabled(true);
            }
        }

        // Styles each button from the enabled state set above. Enabled buttons get the upgrade
        // text at 16sp on a filled background (orange for year, black for month); disabled ones
        // get the no-need-to-buy text at 13sp with no background.
        if (level != 4) {
            if (tvYearButton.isEnabled()) {
                tvYearButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvYearButton.setText(upgrade);
                tvYearButton.setBackground(orangeBg);
                tvYearButton.setTextColor(white);
            } else {
                tvYearButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvYearButton.setText(freeVersion);
                tvYearButton.setBackground(null);
                tvYearButton.setTextColor(orange);
            }
            if (tvMonthButton.isEnabled()) {
                tvMonthButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvMonthButton.setText(upgrade);
                tvMonthButton.setBackground(blackBg);
                tvMonthButton.setTextColor(white);
            } else {
                tvMonthButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvMonthButton.setText(freeVersion);
                tvMonthButton.setBackground(null);
                tvMonthButton.setTextColor(signinDisable);
            }
        }

        // The chosen tab gets a black icon and black text with its underline visible. The other
        // tab gets the lighter color with its underline INVISIBLE, which still keeps its space in
        // the layout.
        if (selectVip == 1) {
            ultimateSelected = true;
            ultimateIcon.setTint(black);
            // setCompoundDrawables draws a drawable only within bounds already set on it, so the
            // bounds are taken from its minimum size.
            ultimateIcon.setBounds(0, 0, ultimateIcon.getMinimumWidth(), ultimateIcon.getMinimumHeight());
            tvUltimate.setCompoundDrawables(ultimateIcon, null, null, null);
            tvUltimate.setCompoundDrawablePadding(dp4);
            tvUltimate.setTextColor(black);
            ultimateUnderline.setVisibility(View.VISIBLE);

            proIcon.setTint(blackLight);
            proIcon.setBounds(0, 0, proIcon.getMinimumWidth(), proIcon.getMinimumHeight());
            tvPro.setCompoundDrawables(proIcon, null, null, null);
            tvPro.setCompoundDrawablePadding(dp4);
            tvPro.setTextColor(blackLight);
            proUnderline.setVisibility(View.INVISIBLE);

            // The live wallpaper row appears only on the ultimate tab.
            rlLivePaper.setVisibility(View.VISIBLE);

            // When an entry is incomplete, these literal amounts are shown with a dollar sign.
            setPriceText(tvPriceCode, tvPrice, ultimateMonthProduct, "2.99");
            setPriceText(tvYearPriceCode, tvYearPrice, ultimateYearProduct, "17.99");
        } else if (selectVip == 2) {
            ultimateSelected = false;
            ultimateIcon.setTint(blackLight);
            ultimateIcon.setBounds(0, 0, ultimateIcon.getMinimumWidth(), ultimateIcon.getMinimumHeight());
            tvUltimate.setCompoundDrawables(ultimateIcon, null, null, null);
            tvUltimate.setCompoundDrawablePadding(dp4);
            tvUltimate.setTextColor(blackLight);
            ultimateUnderline.setVisibility(View.INVISIBLE);

            proIcon.setTint(black);
            proIcon.setBounds(0, 0, proIcon.getMinimumWidth(), proIcon.getMinimumHeight());
            tvPro.setCompoundDrawables(proIcon, null, null, null);
            tvPro.setCompoundDrawablePadding(dp4);
            tvPro.setTextColor(black);
            proUnderline.setVisibility(View.VISIBLE);

            rlLivePaper.setVisibility(View.GONE);

            setPriceText(tvPriceCode, tvPrice, proMonthProduct, "1.99");
            setPriceText(tvYearPriceCode, tvYearPrice, proYearProduct, "11.99");
        }
    }

    public final void setPriceText(TextView tvPriceCode, TextView tvPrice, String[] product, String defaultVal) {
        // Uses the entry only when it is non-null and its first two elements are non-empty. For
        // example, {"€", "2,49"} shows € and 2,49, while null shows $ and defaultVal.
        if (product != null && !TextUtils.isEmpty(product[0]) && !TextUtils.isEmpty(product[1])) {
            tvPriceCode.setText(product[0]);
            tvPrice.setText(product[1]);
        } else {
            tvPriceCode.setText("$");
            tvPrice.setText(defaultVal);
        }
    }

    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
        // Null updates are ignored. Otherwise the stored level is refreshed for later tab clicks
        // and the whole state is redrawn, which also builds a new billing helper.
        if (userInfo != null) {
            userLevel = userInfo.level;
            updateVipState(userLevel, userInfo.expireTime);
        }
    }

    @Override
    public void onBillingFinished() {

    }

    /**
     * 购买结果回调
     */
    @Override
    public void onPurchasesUpdated(int resultCode, List<com.android.billingclient.api.Purchase> purchases) {
        // Result 0 with a list passes each purchase to the helper as a subscription and logs a
        // success event keyed on its first SKU; SKUs not listed here log nothing.
        if (resultCode == 0 && purchases != null) {
            for (com.android.billingclient.api.Purchase purchase : purchases) {
                if (billingHelper != null) {
                    billingHelper.handlePurchase("subs", purchase, true);
                }
                String productId = purchase.getSkus().get(0);
                if (TextUtils.equals(productId, "noxwallpaper_ulimate_month_2003")) {
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("ultimate_month_success");
                } else if (TextUtils.equals(productId, "noxwallpaper_pro_month_2003")) {
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("pro_month_success");
                } else if (TextUtils.equals(productId, "noxwallpaper_ulimate_year_2003")) {
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("ultimate_year_success");
                } else if (TextUtils.equals(productId, "noxwallpaper_pro_year_2003")) {
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("pro_year_success");
                }
            }
            // Set even when the list is empty, after which closeOrShowDiscount no longer offers
            // its dialog.
            discountPopShown = true;
        } else if (resultCode == 1) {
            //用户取消弹出砍一刀
            if (AppConfig.rcSwitch == null
                    || !AppConfig.rcSwitch.disCountPopSubCancel
                    || !SPUtils.getInstance().getBoolean("first_cancel_discount", true)) {
                return;
            }
            boolean isFreeUser = AppConfig.userInfo == null
                    || AppConfig.userInfo.level == 0
                    || AppConfig.userInfo.level == 1;
            if (isFreeUser) {
                new DiscountDialog(activity, 2).show();
                SPUtils.getInstance().put("first_cancel_discount", false);
            }
        }
    }

    @Override
    public void onPurchaseRecords(List<l_2> purchases) {
        // Stored purchase records go to PurchaseRecordHandler together with this fragment.
        PurchaseRecordHandler.handleRecords(this, purchases);
    }
}
