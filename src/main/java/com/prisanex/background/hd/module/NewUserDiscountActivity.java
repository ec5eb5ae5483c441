/*
 * Offers a discounted yearly subscription and handles the purchase. initView connects the shared
 * BillingManager, registers this activity as its listener and fills in the price labels, using
 * fixed fallback prices when billing has none. The buy button sends logged-out users to login and
 * otherwise starts the subscription. onPurchaseSuccess then verifies the first purchase with the
 * server behind a countdown dialog and updates the user's VIP state. Closing the screen or
 * pressing back always opens MainActivity, stores a discount deadline for non-VIP users and
 * finishes.
 */
package com.prisanex.background.hd.module;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.usercenter.login.LoginActivity;

import app.base.AppContext;
import network.api.ResultCallback;
import app.wallpaper.util2.WallpaperUtils;
import app.net.auth.LoginNetHelper;
import app.billing.BillingManager;
import app.billing.PurchaseListener;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.SpUtils;
import app.data.UserManager;
import app.startup.AppConfig;
import app.ui.dialog.CountdownDialog;
import app.ui.util.AppUtils;
import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public class NewUserDiscountActivity extends BaseActivity2 implements PurchaseListener {
    /**
     * Set while a verification request is in flight, so a repeated purchase callback does not
     * start a second one; both verification callbacks clear it.
     */
    private boolean isPurchase = false;

    private LoginNetHelper wallPaperLoginNetHelper;

    @Override
    public boolean enableButterKnife() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_discount;
    }

    /**
     * Stores now plus 43,200,000 ms, which is 12 hours, under count_down_time_key.
     */
    private void checkCountDownTime() {
        boolean isVipUser = WallpaperUtils.isVipUserType();
        if (isVipUser) {//登录用户是否是订阅用户订阅用户则不记录
            return;
        }
        long currentTime = System.currentTimeMillis();
        currentTime = currentTime + 43200000;
        SpUtils.putValue("count_down_time_key", currentTime, false);
    }

    private void initData() {
        // Price parts come back as the currency at index 0 and the amount at index 1; the
        // undiscounted yearly SKU supplies the struck-through old price.
        String[] priceMsg = BillingManager.getInstance().getPriceParts("noxwallpaper_ulimate_year_2003_discount");
        String priceMsg1 = BillingManager.getInstance().getPriceText("noxwallpaper_ulimate_year_2003");
        String year = getResources().getString(R.string.year);
        String yearAnalysis = getResources().getString(R.string.year_analysis);
        ImageView ivClose = findViewById(R.id.iv_close);
        TextView tvBuy = findViewById(R.id.tv_bug);
        TextView tvPriceCurrency = findViewById(R.id.tv_price_currency);
        TextView tvPrice = findViewById(R.id.tv_price);
        TextView tvPriceOld = findViewById(R.id.tv_price_old);
        // Both parts must be non-empty to be used; for example {"€", "4,99"} shows "€" and "4,99"
        // and puts "€4,99" into the buy text. Otherwise the $8.99 fallback is shown.
        if (priceMsg != null && !TextUtils.isEmpty(priceMsg[0]) && !TextUtils.isEmpty(priceMsg[1])) {
            tvPriceCurrency.setText(priceMsg[0]);
            tvPrice.setText(priceMsg[1]);
            tvBuy.setText(String.format(yearAnalysis, priceMsg[0] + priceMsg[1]));
        } else {
            tvPriceCurrency.setText("$");
            tvPrice.setText("8.99");
            tvBuy.setText(String.format(yearAnalysis, "$8.99"));
        }

        if (!TextUtils.isEmpty(priceMsg1)) {

            tvPriceOld.setText(priceMsg1 + "/" + year);
        } else {
            tvPriceOld.setText("$17.99" + "/" + year);
        }
        // setFlags replaces all paint flags, so anti-aliasing is set again alongside the
        // strike-through.
        tvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间横线
        ivClose.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
    }

    /**
     * Shared by the close button and the back key, so both leave the same way and log the same
     * close event.
     */
    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        //记录倒计时时间
        checkCountDownTime();
        finish();
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("user_discount_dialog_close");
    }

    @Override
    public void initView() {
        super.initView();
        BillingManager billingManager = BillingManager.getInstance();
        billingManager.connect();
        // The listener is a single shared field on the BillingManager singleton, and onDestroy
        // clears it again.
        billingManager.listener = this;
        wallPaperLoginNetHelper = new LoginNetHelper();
        initData();
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("user_discount_dialog_show");
    }

    @Override
    public void onBackPressed() {
        // Back does not simply pop this screen; it goes through the same exit as the close button.
        startMainActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops billing results from reaching this destroyed activity.
        BillingManager.getInstance().listener = null;
        wallPaperLoginNetHelper.release();
    }

    @Override
    public void onFailCallBack(String currentLevel, int responseCode, String message) {
        AnalyticsEvents.InstanceHolder.instance.logBillingFailed(currentLevel, responseCode, message);
    }

    @Override
    public void onIntervalClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                startMainActivity();
                break;
            case R.id.tv_bug:
                //登录后购买
                if (!AppUtils.isLoggedIn()) {
                    LoginActivity.launch(this, "NewUserDiscountActivity");
                    return;
                }
                BillingManager.getInstance().subscribe(this, "noxwallpaper_ulimate_year_2003_discount");
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("user_discount_dialog_buy");
                break;
        }
    }

    @Override
    public void onPurchaseSuccess(int responseCode, List<Purchase> purchases) {
        // Response code 0 with a purchase list starts verification, code 1 is only logged as a
        // cancel, and any other code does nothing here.
        if (responseCode == 0 && purchases != null) {
            if (isPurchase) {
                return;
            }
            // Only the first purchase, and its first SKU, are verified.
            Purchase purchase = purchases.get(0);
            if (purchase == null) {
                return;
            }
            isPurchase = true;
            CountdownDialog countdownDialog = new CountdownDialog(this);
            countdownDialog.startCountdown();
            String orderId = purchase.getOrderId();
            wallPaperLoginNetHelper.verifyPurchase(AppConfig.userInfo.userId, AppConfig.userInfo.token, purchase.getSkus().get(0), orderId, new ResultCallback<String>() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    // The flag is cleared before the liveness check, so a later purchase can still
                    // be verified even if this screen has gone away.
                    isPurchase = false;
                    if (!isAlive()) {
                        return;
                    }
                    // Reads vipLevel, expiresTime and sku from the "data" object of the response
                    // body.
                    String dataObj = AppContext.getString(response.body(), "data");

                    int vipLevel = AppContext.getInt(dataObj, "vipLevel");
                    long expiresTime = AppContext.getLong(dataObj, "expiresTime");
                    String purchaseSku = AppContext.getString(dataObj, "sku");

                    // Marks the dialog's countdown as finished and hands the new VIP state to
                    // UserManager.
                    countdownDialog.countdownFinished = true;
                    UserManager.Holder.INSTANCE.updateCurrentAsync(vipLevel, expiresTime, purchaseSku, orderId);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    isPurchase = false;
                    if (!isAlive()) {
                        return;
                    }
                    // Leaves the countdown unfinished and logs the failed verification with the
                    // SKU, order id and error message.
                    countdownDialog.countdownFinished = false;
                    AnalyticsEvents.InstanceHolder.instance.logSubsVerifyFailed(purchase.getSkus().get(0), purchase.getOrderId(), t.getMessage());
                }
            });
            // Logged as soon as verification is sent, before the server answers.
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("user_discount_dialog_success");
        }
        if (responseCode == 1) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("user_discount_dialog_cancel");
        }
    }
}
