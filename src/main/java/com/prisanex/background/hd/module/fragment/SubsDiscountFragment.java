/*
 * Discount subscription screen hosted by UpgradeSubscriptionActivity. It shows a reduced yearly
 * price next to the struck-through regular price, with a countdown. Creating the fragment stores a
 * fresh deadline in preferences and CountDownManager, and while resumed the fragment receives
 * ticks into the hour, minute and second views. The buy button sends logged-out users to
 * LoginActivity and otherwise starts the discount subscription through BillingManager. A reported
 * purchase is checked with the server; on success the user record is updated and the activity
 * closes, and VIP users are sent back as soon as the screen resumes.
 */
package com.prisanex.background.hd.module.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.Purchase;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.usercenter.login.LoginActivity;
import com.prisanex.background.hd.usercenter.ui.activity.UpgradeSubscriptionActivity;

import app.billing.BillingManager;
import app.billing.PurchaseListener;
import app.base.AppContext;
import app.util.BundleUtils;
import app.data.UserManager;
import app.data.bean.UserInfo;
import app.net.auth.LoginNetHelper;
import app.startup.AppConfig;
import app.startup.click.ClickDebounceListener;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.CountDownManager;
import app.storage.prefs.SpUtils;
import app.ui.dialog.CountdownDialog;
import app.ui.util.AppUtils;
import app.wallpaper.util2.WallpaperUtils;
import network.api.ResultCallback;
import retrofit2.Call;
import retrofit2.Response;

import java.lang.ref.WeakReference;
import java.util.List;

public class SubsDiscountFragment extends Fragment implements PurchaseListener, CountDownManager.CountDownListener {

    @BindView(R.id.LL_content)
    public LinearLayout llContent;

    @BindView(R.id.iv_subs_discount_close)
    public ImageView ivSubsDiscountClose;
    @BindView(R.id.tv_user_original_price)
    public TextView tvUserOriginPrice;
    @BindView(R.id.tv_hour)
    public TextView tvHour;
    @BindView(R.id.tv_minute)
    public TextView tvMinute;
    @BindView(R.id.tv_second)
    public TextView tvSecond;
    @BindView(R.id.tv_user_price_code)
    public TextView userPriceCode;
    @BindView(R.id.tv_user_price)
    public TextView userPrice;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.tv_subs_discount_button)
    public TextView tvSubsDiscountButton;

    /**
     * Host activity, cast in onActivityCreated; until then it is null and isAlive reports false.
     */
    private UpgradeSubscriptionActivity activity;
    /**
     * True while a purchase is being verified, so a repeated purchase callback does not start a
     * second check.
     */
    private boolean isPurchase = false;
    private LoginNetHelper wallPaperLoginNetHelper;
    /**
     * The same wrapper object is registered in onResume and removed in onPause. onDestroyView
     * clears it, so later lifecycle calls skip both steps.
     */
    private WeakReference<CountDownManager.CountDownListener> subsDiscountCountDownListener;

    private void initData() {
        // Part 0 goes to the price-code view and part 1 to the amount. If the array is missing or
        // either part is empty, both views get fixed fallback text.
        String[] price = BillingManager.getInstance().getPriceParts("noxwallpaper_ulimate_year_2003_discount");
        String originPrice = BillingManager.getInstance().getPriceText("noxwallpaper_ulimate_year_2003");
        String year = getResources().getString(R.string.year);
        if (price != null && !TextUtils.isEmpty(price[0]) && !TextUtils.isEmpty(price[1])) {
            userPriceCode.setText(price[0]);
            userPrice.setText(price[1]);
        } else {
            userPriceCode.setText("$");
            userPrice.setText("8.99");
        }
        // Without a billing price the regular price shows $17.99; otherwise the billing text gets
        // "/" and the localized year word appended, for example "$17.99/year".
        if (TextUtils.isEmpty(originPrice)) {
            tvUserOriginPrice.setText("$17.99" + "/" + year);
        } else {
            originPrice = BundleUtils.concat(originPrice, "/", year);
            tvUserOriginPrice.setText(originPrice);
        }
        // setFlags replaces the paint's flags, so anti-alias is passed again next to
        // strike-through.
        tvUserOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    private void initListener() {
        ivSubsDiscountClose.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                toBack();
            }
        });
        tvSubsDiscountButton.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                // Logged-out users go to login with this fragment's name as the source. Only
                // logged-in users reach the billing flow and the click event.
                if (!AppUtils.isLoggedIn()) {
                    LoginActivity.launch(activity, "SubsDiscountFragment");
                } else {
                    BillingManager.getInstance().subscribe(activity, "noxwallpaper_ulimate_year_2003_discount");
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("subs_discount_click_buy");
                }
            }
        });
    }


    public static SubsDiscountFragment newInstance() {
        SubsDiscountFragment subsDiscountFragment = new SubsDiscountFragment();
        return subsDiscountFragment;
    }

    public boolean isAlive() {
        // False when the host is missing, finishing or destroyed, or when the fragment is not
        // added; the billing and network callbacks check this before touching the UI.
        return !(activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException unless the host is an UpgradeSubscriptionActivity.
        activity = (UpgradeSubscriptionActivity) getActivity();
        // Top padding equal to the status bar height keeps the content below it.
        llContent.setPadding(0, AppContext.getStatusBarHeight(), 0, 0);
        initData();
        initListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("subs_discount_show");
        // the discount offer counts down for 12 hours
        long cutDownTime = System.currentTimeMillis() + 43200000L;
        // Each creation stores a new deadline, so reopening the screen restarts the countdown;
        // toBack later writes 0 under this key for VIP users.
        SpUtils.putValue("count_down_time_key", cutDownTime, false);
        CountDownManager.getInstance().reset(cutDownTime);
        subsDiscountCountDownListener = new WeakReference<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subs_discount, container, false);
        ButterKnife.bind(this, rootView);
        BillingManager billingManager = BillingManager.getInstance();
        billingManager.connect();
        // The manager holds one listener, so purchase results now reach this fragment until
        // onDestroyView sets it back to null.
        billingManager.listener = this;
        wallPaperLoginNetHelper = new LoginNetHelper();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BillingManager billingManager = BillingManager.getInstance();
        billingManager.connect();
        billingManager.listener = null;
        if (wallPaperLoginNetHelper != null) {
            // Cancels requests still pending on this helper, such as a subscription check.
            wallPaperLoginNetHelper.cancelAll();
        }
        subsDiscountCountDownListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subsDiscountCountDownListener != null) {
            CountDownManager.getInstance().listeners.remove(subsDiscountCountDownListener);
        }
    }

    @Override
    public void onPurchaseSuccess(int responseCode, @Nullable List<Purchase> purchases) {
        // 0 is the Play Billing OK code. Only the first purchase in the list is verified.
        if (responseCode == 0 && purchases != null) {
            if (isPurchase) return;
            final Purchase purchase = purchases.get(0);
            if (purchase == null) return;
            isPurchase = true;
            final CountdownDialog countdownDialog = new CountdownDialog(activity);
            countdownDialog.show();
            countdownDialog.startCountdown();
            final String mOrderId = purchase.getOrderId();
            UserInfo userInfo = AppConfig.userInfo;
            // AppConfig.userInfo must be set, since its id and token are read directly. The
            // purchase's first SKU is sent along with the order id.
            wallPaperLoginNetHelper.checkSubscription(userInfo.userId, userInfo.token, purchase.getSkus().get(0), mOrderId,
                    new ResultCallback<String>() {
                        @Override
                        public void onSuccess(Call<String> call, Response<String> response) {
                            // The flag is cleared before the liveness check, so a later purchase
                            // can still be verified even after this screen has gone.
                            isPurchase = false;
                            if (!isAlive()) {
                                return;
                            }
                            // The response body is JSON whose "data" member holds vipLevel,
                            // expiresTime and sku.
                            String data = AppContext.getJsonString(response.body(), "data");
                            int vipLevel = AppContext.getJsonInt(data, "vipLevel");
                            long expired = AppContext.getJsonLong(data, "expiresTime");
                            String sku = AppContext.getJsonString(data, "sku");
                            // Marks the dialog's countdown as finished successfully before the
                            // user is updated and the screen closes.
                            countdownDialog.countdownFinished = true;
                            UserManager.Holder.INSTANCE.updateCurrentAsync(vipLevel, expired, sku, mOrderId);
                            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("subs_discount_buy_success");
                            toBack();
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            isPurchase = false;
                            if (!isAlive()) return;
                            // The dialog's countdown is marked not finished, and the failure is
                            // logged with the SKU, the order id and the error message.
                            countdownDialog.countdownFinished = false;
                            AnalyticsEvents.InstanceHolder.instance.logSubsVerifyFailed(purchase.getSkus().get(0), purchase.getOrderId(), t.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onFailCallBack(String source, int errorCode, String errorMsg) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A user who is already VIP leaves at once, without registering for ticks.
        if (WallpaperUtils.isVipUserType()) {
            toBack();
            return;
        }
        if (subsDiscountCountDownListener != null) {
            CountDownManager.getInstance().register(subsDiscountCountDownListener);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Parts 0, 1 and 2 go to the hour, minute and second views, and each view is checked for
        // null before use.
        String[] formatDate = CountDownManager.getInstance().formatToParts(millisUntilFinished);
        if (tvHour != null) tvHour.setText(formatDate[0]);
        if (tvMinute != null) tvMinute.setText(formatDate[1]);
        if (tvSecond != null) tvSecond.setText(formatDate[2]);
    }

    @Override
    public void timingFinish() {
        // When the countdown ends, all three views show 00.
        if (tvHour != null) tvHour.setText("00");
        if (tvMinute != null) tvMinute.setText("00");
        if (tvSecond != null) tvSecond.setText("00");
    }

    public void toBack() {
        // For VIP users the stored deadline is reset to 0; the activity is then finished only if
        // the host is still alive.
        if (WallpaperUtils.isVipUserType()) {
            SpUtils.putValue("count_down_time_key", 0, false);
        }
        if (isAlive()) {
            activity.finish();
        }
    }
}
