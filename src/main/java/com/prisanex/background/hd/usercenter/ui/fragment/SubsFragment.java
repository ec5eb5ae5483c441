/*
 * Runs the subscription screen: a pager with a premium page and, when rewards are enabled, an
 * animation page, under a header that shows the avatar, name and the selected page's expiry date.
 * onCreateView binds the views, connects BillingManager and sets this fragment as its listener.
 * onActivityCreated then fills the header, builds the pages with localized prices and wires the
 * clicks, and onDestroyView clears the listener and releases the network helper. Purchases that
 * BillingManager reports are verified with the server through LoginNetHelper, with in-app and
 * subscription products on separate calls, while a countdown dialog is shown.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.Purchase;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseBusinessFragment;
import com.prisanex.background.hd.common.ui.NotifyTextView;
import com.prisanex.background.hd.module.fragment.SubsDiscountFragment;
import com.prisanex.background.hd.usercenter.login.LoginActivity;
import com.prisanex.background.hd.usercenter.ui.activity.UpgradeSubscriptionActivity;
import com.prisanex.background.hd.usercenter.ui.adapter.FragmentVipAdapter;
import com.prisanex.background.hd.usercenter.ui.widget.CustomViewPager;

import app.base.AppContext;
import app.billing.PurchaseListener;
import app.billing.BillingManager;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.ImageLoader2;
import app.storage.prefs.SpUtils;
import app.data.UserManager;
import app.data.bean.UserInfo;
import app.net.auth.LoginNetHelper;
import app.startup.AppConfig;
import app.ui.dialog.CountdownDialog;
import app.ui.util.AppUtils;
import app.wallpaper.util2.WallpaperUtils;
import network.api.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SubsFragment extends BaseBusinessFragment implements View.OnClickListener, PurchaseListener {
    /**
     * Argument key for showType, written by newInstance and read in onCreateView.
     */
    public static final String SHOW_TYPE_KEY = "showTypeKey";

    @BindView(2131296641)
    public FrameLayout flRoot;
    @BindView(2131297034)
    public LinearLayout llAvatar;
    @BindView(2131296637)
    public FrameLayout flPremium;
    @BindView(2131296602)
    public FrameLayout flAnimation;
    @BindView(2131296842)
    public ImageView ivBack;

    @BindView(2131298202)
    public NotifyTextView tvPremium;
    @BindView(2131297998)
    public NotifyTextView tvAnimation;
    @BindView(2131298000)
    public TextView tvAnimationPriceCode;
    @BindView(2131297999)
    public TextView tvAnimationPrice;
    @BindView(2131296968)
    public ImageView ivUserAvatar;
    @BindView(2131296975)
    public ImageView ivVipMark;
    @BindView(2131298312)
    public TextView tvUserNickName;
    @BindView(2131298099)
    public TextView tvExpiresTime;
    @BindView(2131298393)
    public CustomViewPager viewPagerSubs;
    @BindView(2131297032)
    public LinearLayout llAnimation;
    @BindView(2131298098)
    public TextView tvExclusiveBuy;
    @BindView(2131298181)
    public TextView tvOneQuarter;
    @BindView(2131297587)
    public ScrollView scrollViewSubs;

    /**
     * Created in onCreateView and released in onDestroyView; onPurchaseSuccess uses it to verify
     * purchases with the server.
     */
    private LoginNetHelper wallPaperLoginNetHelper;

    /**
     * Defaults to 1. A value of 2 opens on the animation page, but only when that page exists.
     */
    private int showType = 1;
    /**
     * Holds the result of isRewardEnabled at page setup. It decides whether the animation page
     * exists, and when true it keeps toBack from showing the discount page.
     */
    private boolean showAnimationVip;
    /**
     * Stays true until the first onPageSelected call, and that call is the one left unlogged.
     */
    private boolean firstSwitch = true;
    /**
     * Cast from the host in onActivityCreated, so a host of any other type makes that cast throw
     * ClassCastException.
     */
    private UpgradeSubscriptionActivity activity;

    /**
     * True while a verification request is in flight; further onPurchaseSuccess calls are ignored
     * until a callback clears it.
     */
    private boolean isPurchase = false;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // updateUserInfo runs before initFragments sets the adapter, so it reads the pager's
        // initial item 0 and fills in the avatar and name. initFragments then selects the starting
        // page.
        super.onActivityCreated(savedInstanceState);
        activity = (UpgradeSubscriptionActivity) getLifecycleActivity();
        // Top padding equal to the status bar height keeps the content below the status bar.
        flRoot.setPadding(0, AppContext.getStatusBarHeight(), 0, 0);
        updateUserInfo(true);
        initFragments();
        initListener();
    }

    private void initFragments() {
        // Price parts for each product id, passed on to PremiumVipFragment; setPriceAndCode reads
        // element 0 as the currency symbol and element 1 as the amount.
        String[] quarterPriceParts = BillingManager.getInstance().getPriceParts("noxlucky_premium_qt_2008");
        String[] monthlyPrice = BillingManager.getInstance().getPriceParts("noxwallpaper_ulimate_month_2003");
        String[] yearlyPrice = BillingManager.getInstance().getPriceParts("noxwallpaper_ulimate_year_2003_discount");
        String[] yearlyPriceNormal = BillingManager.getInstance().getPriceParts("noxwallpaper_ulimate_year_2003");
        String[] animationMonthlyPrice = BillingManager.getInstance().getPriceParts("noxlucky_exclusive_month");


        // Localized price strings for PremiumVipFragment, one getLocalizedPrice call per product.
        String yearlyPriceDiscountPrice = BillingManager.getInstance().getLocalizedPrice("noxwallpaper_ulimate_year_2003_discount", 8.99f, 48);
        String monthlyPriceDiscountPrice = BillingManager.getInstance().getLocalizedPrice("noxwallpaper_ulimate_month_2003", 2.99f, 4);
        String yearlyPriceNormalPrice = BillingManager.getInstance().getLocalizedPrice("noxwallpaper_ulimate_year_2003", 17.99f, 48);
        String quarterPriceNormalPrice = BillingManager.getInstance().getLocalizedPrice("noxlucky_premium_qt_2008", 5.99f, 12);


        // If the price parts are missing, the animation price shows "$" and 3.99.
        setPriceAndCode(animationMonthlyPrice, tvAnimationPriceCode, tvAnimationPrice, "3.99");
        String oneQuarter = getResources().getString(R.string.one_quarter);
        tvOneQuarter.setText("1 " + oneQuarter);

        ArrayList<Fragment> list = new ArrayList<>();
        Fragment premiumVipFragment = PremiumVipFragment.newInstance(
                quarterPriceParts,
                monthlyPrice,
                yearlyPrice,
                yearlyPriceNormal,
                yearlyPriceDiscountPrice,
                monthlyPriceDiscountPrice,
                yearlyPriceNormalPrice,
                quarterPriceNormalPrice
        );
        list.add(premiumVipFragment);
        // The animation page is added only when rewards are enabled. Otherwise its tab is made
        // INVISIBLE, so it keeps its layout space but cannot be seen.
        showAnimationVip = WallpaperUtils.isRewardEnabled();
        if (showAnimationVip) {
            Fragment animationVipFragment = AnimationVipFragment.newInstance();
            list.add(animationVipFragment);
            flAnimation.setVisibility(View.VISIBLE);
        } else {
            flAnimation.setVisibility(View.INVISIBLE);
        }
        FragmentVipAdapter adapter = new FragmentVipAdapter(getChildFragmentManager(), list);
        viewPagerSubs.setAdapter(adapter);
        viewPagerSubs.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == -1) {
                    return;
                }
                // Each page change refreshes the header with the new page's expiry date but keeps
                // the avatar and name. It also marks the tab and resizes the pager to fit that
                // page.
                updateUserInfo(false);
                setSelect(position);
                viewPagerSubs.resetHeight(position);
                // The programmatic jump to page 1 below, used with showType 2, is not logged.
                if (!firstSwitch) {
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(position == 0 ? "switch_subs_premium_tab" : "switch_subs_animation_tab");
                } else {
                    firstSwitch = false;
                }
            }
        });
        // With showType 2 the pager jumps to page 1 without animation, and that jump fires
        // onPageSelected, which marks the tab and uses up firstSwitch. In every other case no
        // callback fires, so firstSwitch is cleared here and tab 0 is marked directly.
        if (showAnimationVip && showType == 2) {
            viewPagerSubs.setCurrentItem(1, false);
        } else {
            firstSwitch = false;
            setSelect(0);
        }
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        llAvatar.setOnClickListener(this);
        flPremium.setOnClickListener(this);
        flAnimation.setOnClickListener(this);
        tvExclusiveBuy.setOnClickListener(this);
    }

    public static SubsFragment newInstance(int showType) {
        Bundle bundle = new Bundle();
        bundle.putInt(SHOW_TYPE_KEY, showType);
        SubsFragment fragment = new SubsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // The tab frames switch pages with animation, and the back icon goes through toBack. The
        // buy button needs a login before it launches an in-app purchase of the exclusive month
        // product. The avatar area does something only when logged out, by opening login.
        switch (v.getId()) {
            case 2131296637:
                viewPagerSubs.setCurrentItem(0);
                break;
            case 2131296602:
                viewPagerSubs.setCurrentItem(1);
                break;
            case 2131296842:
                toBack();
                break;
            case 2131298098:
                if (!AppUtils.isLoggedIn()) {
                    LoginActivity.launch(getContext(), "AnimationVipFragment");
                } else {
                    BillingManager.getInstance().launchPurchase(getLifecycleActivity(), "inapp", "noxlucky_exclusive_month");
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_animation_subs_month");
                }
                break;
            case 2131297034:
                if (!AppUtils.isLoggedIn()) {
                    LoginActivity.launch(getContext(), "SubsFragment");
                }
                break;
            default:
                break;
        }
    }

    public CustomViewPager getCustomViewPager() {
        return viewPagerSubs;
    }

    public void viewPrivileges() {
        scrollViewSubs.fullScroll(ScrollView.FOCUS_DOWN);
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {
        // A null user or a fragment that is no longer alive is ignored; otherwise the whole header
        // is redrawn, avatar and name included.
        if (userInfo == null || !isAlive()) {
            return;
        }
        updateUserInfo(true);
    }

    @Override
    public void doOnUpdate(UserInfo userInfo) {
        // User updates get the same handling as doOnLogin.
        if (userInfo == null || !isAlive()) {
            return;
        }
        updateUserInfo(true);
    }


    /**
     * Position 0 marks the premium tab bold with its indicator and hides the animation buy bar;
     * any other position marks the animation tab and shows the bar.
     */
    private void setSelect(int position) {
        if (position == 0) {
            tvPremium.setSelected(true);
            tvPremium.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvPremium.showOrHideIndicate(true);

            tvAnimation.setSelected(false);
            tvAnimation.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvAnimation.showOrHideIndicate(false);

            llAnimation.setVisibility(View.INVISIBLE);
        } else {
            tvPremium.setSelected(false);
            tvPremium.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvPremium.showOrHideIndicate(false);

            tvAnimation.setSelected(true);
            tvAnimation.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvAnimation.showOrHideIndicate(true);

            llAnimation.setVisibility(View.VISIBLE);
        }
    }

    private void setUserInfo(int currentItem, long time) {
        // The name is shown as selected only when time is positive.
        tvUserNickName.setSelected(time > 0);
        if (time > 0) {
            // For example, a time of 0 hides the VIP mark and the expiry line. A positive time in
            // milliseconds is formatted as yyyy-MM-dd in the device's default time zone and
            // inserted into the renew_time string.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = simpleDateFormat.format(new Date(time));
            String content = String.format(getResources().getString(R.string.renew_time), date);
            ivVipMark.setVisibility(View.VISIBLE);
            tvExpiresTime.setVisibility(View.VISIBLE);
            tvExpiresTime.setText(content);
        } else {
            ivVipMark.setVisibility(View.GONE);
            tvExpiresTime.setVisibility(View.GONE);
        }
    }

    private void updateUserInfo(boolean resetUserInfo) {
        int currentItem = viewPagerSubs.getCurrentItem();
        boolean isLogin = AppUtils.isLoggedIn();
        long premiumExpiredTime = 0;
        long animationExpiredTime = 0;
        String avatar = null;
        String name = null;
        // A logged-out user keeps both expiry times at 0 and the avatar and name at null, and with
        // resetUserInfo true shows the default avatar and the guest name.
        if (isLogin) {
            // isLogin means AppConfig.userInfo is set.
            UserInfo userInfo = AppConfig.userInfo;
            avatar = userInfo.avatarUrl;
            name = userInfo.nickName;
            // Only the selected page's expiry is read: page 0 uses premiumExpiresTime and page 1
            // uses animationExpiresTime.
            if (currentItem == 0) {
                premiumExpiredTime = userInfo.premiumExpiresTime;
            } else if (currentItem == 1) {
                animationExpiredTime = userInfo.animationExpiresTime;
            }
        }

        // animationLevel is read whichever page is selected and only affects the exclusive buy
        // button.
        int vipLevel = isLogin ? AppConfig.userInfo.animationLevel : 0;
        setAnimationVipState(vipLevel);
        updateVipMarkAndBg(currentItem);
        setUserInfo(currentItem, currentItem == 0 ? premiumExpiredTime : animationExpiredTime);

        // Avatar and name are redrawn only when resetUserInfo is true, which page changes never
        // pass.
        if (resetUserInfo) {
            ImageLoader2.getInstance().displayWithPlaceholder(ivUserAvatar, avatar, R.drawable.bg_default_avatar);
            if (TextUtils.isEmpty(name)) {
                tvUserNickName.setText(R.string.guest);
            } else {
                tvUserNickName.setText(name);
            }
        }
    }

    private void updateVipMarkAndBg(int currentItem) {
        int resId = R.drawable.ic_vip_golden_22_22;
        Drawable drawable = getResources().getDrawable(R.drawable.bg_gradient_golden_vip_person);
        // Page 1 gets the diamond mark and its own background; page 0 and any other value keep the
        // golden defaults.
        if (currentItem == 0) {
            resId = R.drawable.ic_vip_golden_22_22;
            drawable = getResources().getDrawable(R.drawable.bg_gradient_golden_vip_person);
        } else if (currentItem == 1) {
            resId = R.drawable.ic_mark_diamon_22_22;
            drawable = getResources().getDrawable(R.drawable.bg_gradient_vip_person);
        }
        llAvatar.setBackground(drawable);
        ivVipMark.setImageResource(resId);
    }

    private void setAnimationVipState(int vipLevel) {
        // Level 10 disables and deselects the exclusive buy button; any other level, including 0
        // for guests, enables it.
        if (vipLevel == 10) {
            tvExclusiveBuy.setSelected(false);
            tvExclusiveBuy.setEnabled(false);
        } else {
            tvExclusiveBuy.setSelected(true);
            tvExclusiveBuy.setEnabled(true);
        }
    }

    private void setPriceAndCode(String[] priceParts, TextView currencySymbol, TextView currencySum, String defaultSum) {
        // The billing parts are used only when the array exists and its first two entries are
        // non-empty. For example, a null array shows "$" plus defaultSum.
        if (priceParts != null && !TextUtils.isEmpty(priceParts[0]) && !TextUtils.isEmpty(priceParts[1])) {
            currencySymbol.setText(priceParts[0]);
            currencySum.setText(priceParts[1]);
        } else {
            currencySymbol.setText("$");
            currencySum.setText(defaultSum);
        }
    }

    public void toBack() {
        // Does nothing once the fragment is no longer alive.
        if (!isAlive()) {
            return;
        }
        boolean isAndroidNonSupport = WallpaperUtils.isAndroidNonSupport();
        // The discount page appears at most once: only when the platform check passes,
        // discountPageMode is 2, the stored first_subs_discount flag is still true (its default)
        // and there is no animation page. The flag is then stored as false. In every other case
        // the host activity finishes.
        if (!isAndroidNonSupport && AppConfig.discountPageMode == 2 && SpUtils.getBoolean2("first_subs_discount", true) && !showAnimationVip) {
            activity.showFragment(SubsDiscountFragment.newInstance());
            SpUtils.putValue("first_subs_discount", Boolean.FALSE, false);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onPurchaseSuccess(int responseCode, List<Purchase> purchases) {
        // Returns early on a non-zero response code, a null list, a verification already in flight
        // or a null first purchase. Only the first purchase in the list is ever handled.
        if (responseCode != 0) {
            return;
        }
        if (purchases == null) {
            return;
        }
        if (isPurchase) {
            return;
        }
        Purchase resultPurchase = purchases.get(0);
        if (resultPurchase == null) {
            return;
        }
        // Set before the request and cleared at the start of both callbacks, before the isAlive
        // check, so it is reset even after the view is gone.
        isPurchase = true;
        CountdownDialog countdownDialog = new CountdownDialog(activity);
        countdownDialog.show();
        countdownDialog.startCountdown();
        String token = resultPurchase.getPurchaseToken();
        // The exclusive month product takes the in-app path: handlePurchase with "inapp", then
        // verifyInAppPurchase, whose reply fields vipLevelOneTime and expiresTimeOneTime update
        // the stored user. Every other product goes to verifySubsPurchase below.
        if (TextUtils.equals(resultPurchase.getSkus().get(0), "noxlucky_exclusive_month")) {
            BillingManager.getInstance().handlePurchase(resultPurchase, "inapp");
            wallPaperLoginNetHelper.verifyInAppPurchase(AppConfig.userInfo.userId, AppConfig.userInfo.loginToken, resultPurchase.getSkus().get(0), token, new ResultCallback<String>() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    isPurchase = false;
                    if (!isAlive()) {
                        return;
                    }
                    String data = AppContext.getJsonString(response.body(), "data");
                    int vipLevelOneTime = AppContext.getJsonInt(data, "vipLevelOneTime");
                    long expiresTimeOneTime = AppContext.getJsonLong(data, "expiresTimeOneTime");
                    // countdownFinished is set to true on success and false on failure; the dialog
                    // is not dismissed here.
                    countdownDialog.countdownFinished = true;
                    UserManager.getInstance().saveWallpaperUserInfoRefreshCurrentUser(vipLevelOneTime, expiresTimeOneTime);
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    isPurchase = false;
                    if (!isAlive()) {
                        return;
                    }
                    countdownDialog.countdownFinished = false;
                    // A failed verification logs the product id, the order id and the error
                    // message.
                    AnalyticsEvents.InstanceHolder.instance.logSubsVerifyFailed(resultPurchase.getSkus().get(0), resultPurchase.getOrderId(), throwable.getMessage());
                }
            });
            return;
        }
        // The subscription reply carries vipLevel, expiresTime and sku, and these are passed
        // together with the purchase token to updateCurrentAsync.
        wallPaperLoginNetHelper.verifySubsPurchase(AppConfig.userInfo.userId, AppConfig.userInfo.loginToken, resultPurchase.getSkus().get(0), token, new ResultCallback<String>() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                isPurchase = false;
                if (!isAlive()) {
                    return;
                }
                String data = AppContext.getJsonString(response.body(), "data");
                int vipLevel = AppContext.getJsonInt(data, "vipLevel");
                long expiresTime = AppContext.getJsonLong(data, "expiresTime");
                String sku = AppContext.getJsonString(data, "sku");
                countdownDialog.countdownFinished = true;
                UserManager.getInstance().updateCurrentAsync(vipLevel, expiresTime, sku, token);
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                isPurchase = false;
                if (!isAlive()) {
                    return;
                }
                countdownDialog.countdownFinished = false;
                AnalyticsEvents.InstanceHolder.instance.logSubsVerifyFailed(resultPurchase.getSkus().get(0), resultPurchase.getOrderId(), throwable.getMessage());
            }
        });
    }

    @Override
    public void onFailCallBack(String splitSkuId, int responseCode, String debugMessage) {
        // Billing failures are only logged to analytics; the screen does not change.
        AnalyticsEvents.InstanceHolder.instance.logBillingFailed(splitSkuId, responseCode, debugMessage);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subs, container, false);
        ButterKnife.bind(this, view);
        BillingManager billingManager = BillingManager.getInstance();
        // Assigning the listener replaces any earlier one, and onDestroyView sets it back to null,
        // so purchase results reach only the SubsFragment that most recently created its view.
        billingManager.connect();
        billingManager.listener = this;
        wallPaperLoginNetHelper = new LoginNetHelper();
        if (getArguments() != null) {
            // A missing showType argument keeps the default of 1.
            showType = getArguments().getInt(SHOW_TYPE_KEY, 1);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the listener stops BillingManager from calling this fragment after its views
        // are gone.
        BillingManager.getInstance().listener = null;
        wallPaperLoginNetHelper.release();
    }
}
