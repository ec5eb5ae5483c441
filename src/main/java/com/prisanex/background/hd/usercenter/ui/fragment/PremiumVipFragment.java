/*
 * Shows subscription plans (quarter, month, year and a time-limited discounted year) with prices
 * passed in through arguments, and starts a login or a purchase when a plan's button is tapped.
 * newInstance packs the prices into the argument Bundle, and getArgumentsDataAndSaveInstance
 * unpacks them into fields. initView then fills the price views, wires click handling and calls
 * setUserVipStyle, which enables or greys out each plan button according to the user's level. The
 * discounted year card is shown only while a deadline stored in preferences lies in the future and
 * isVipUserType returns false; onResume registers with the shared CountDownManager so the
 * remaining time updates, and onPause unregisters. Login and user-info updates rerun
 * setUserVipStyle with the new level.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseBusinessFragment2;
import com.prisanex.background.hd.usercenter.login.LoginActivity;
import com.prisanex.background.hd.usercenter.ui.widget.CustomViewPager;

import app.billing.BillingManager;
import app.data.bean.UserInfo;
import app.startup.AppConfig;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.CountDownManager;
import app.storage.prefs.SpUtils;
import app.ui.util.AppUtils;
import app.wallpaper.util2.WallpaperUtils;

import java.lang.ref.WeakReference;

/**
 * Implements CountDownListener so the shared countdown can push tick and finish events into the
 * discount card while this fragment is registered between onResume and onPause.
 */
public class PremiumVipFragment extends BaseBusinessFragment2 implements CountDownManager.CountDownListener {

    /**
     * Each price array holds a currency text at index 0 and an amount at index 1, as
     * setPriceAndCode reads them; a field is null when its argument was absent.
     */
    private String[] premiumQuarterPrice;
    private String[] premiumMonthPrice;
    private String[] premiumYearDiscountPrice;
    private String[] premiumYearPrice;
    @BindView(R.id.ll_view_vip)
    public TextView llViewVip;
    @BindView(R.id.tv_year_discount_price_code)
    public TextView tvYearDiscountPriceCode;
    @BindView(R.id.tv_year_discount_price)
    public TextView tvYearDiscountPrice;
    @BindView(R.id.tv_month_price_code)
    public TextView tvMonthPriceCode;
    @BindView(R.id.tv_month_price)
    public TextView tvMonthPrice;
    // 年会员
    @BindView(R.id.tv_year_price_code)
    public TextView tvYearPriceCode;
    @BindView(R.id.tv_year_price)
    public TextView tvYearPrice;

    @BindView(R.id.tv_month_week)
    public TextView tvMonthWeek;
    @BindView(R.id.tv_year_week)
    public TextView tvYearWeek;
    @BindView(R.id.tv_year_discount_week)
    public TextView tvYearDiscountWeek;
    @BindView(R.id.tv_year_discount_original)
    public TextView tvYearDiscountOriginal;

    @BindView(R.id.tv_user_terms)
    public TextView tvUserTerms;
    @BindView(R.id.tv_privacy_policy)
    public TextView tvPrivacyPolicy;
    @BindView(R.id.tv_month_upgrade)
    public TextView tvMonthUpgrade;
    @BindView(R.id.tv_year_discount_upgrade)
    public TextView tvYearDiscountUpgrade;

    @BindView(R.id.tv_year_upgrade)
    public TextView tvYearUpgrade;

    @BindView(R.id.tv_one_month)
    public TextView tvOneMonth;
    @BindView(R.id.tv_one_year)
    public TextView tvOneYear;

    @BindView(R.id.tv_discount_time)
    public TextView tvDiscountTime;
    @BindView(R.id.fl_discount_year)
    public FrameLayout flDiscountYear;
    @BindView(R.id.fl_year)
    public FrameLayout flYear;

    @BindView(R.id.fl_month)
    public FrameLayout flOneMonth;

    @BindView(R.id.tv_recommend)
    public TextView tvRecommend;
    @BindView(R.id.fl_quarter)
    public FrameLayout flOneQuarter;
    @BindView(R.id.tv_one_quarter)
    public TextView tvOneQuarter;
    @BindView(R.id.tv_quarter_week)
    public TextView tvQuarterWeek;
    @BindView(R.id.tv_quarter_price_code)
    public TextView tvQuarterPriceCode;
    @BindView(R.id.tv_quarter_price)
    public TextView tvQuarterPrice;
    @BindView(R.id.tv_quarter_upgrade)
    public TextView tvQuarterUpgrade;

    /**
     * Per-week price texts, shown in initPrice before a "/" and the week label; they come
     * unchanged from newInstance.
     */
    private String discountYear2Week;
    private String month2Week;
    private String quarter2Week;
    private String year2Week;
    /**
     * Created once per view in onResume and kept, so onPause can remove the very same reference
     * object from the manager's listeners; being weak, it does not keep the fragment reachable
     * through the manager.
     */
    private WeakReference<CountDownManager.CountDownListener> subsCountDownListener;

    @Override
    public int getLayoutRes() {
        return 2131493042;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    /**
     * Registers this fragment on seven views: the privileges link, the four plan buttons and the
     * two legal links; the switch in onIntervalClick has a case for each of these IDs.
     */
    private void initListener() {
        llViewVip.setOnClickListener(this);
        tvQuarterUpgrade.setOnClickListener(this);
        tvMonthUpgrade.setOnClickListener(this);
        tvYearDiscountUpgrade.setOnClickListener(this);
        tvYearUpgrade.setOnClickListener(this);
        tvUserTerms.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
    }

    /**
     * Each plan gets its currency and amount, with a "$" and a fixed amount as fallback when its
     * array is missing or incomplete; then the plan titles, the struck-through original year price
     * and the per-week lines follow.
     */
    private void initPrice() {
        setPriceAndCode(premiumQuarterPrice, tvQuarterPriceCode, tvQuarterPrice, "5.99");
        setPriceAndCode(premiumMonthPrice, tvMonthPriceCode, tvMonthPrice, "2.99");

        setPriceAndCode(premiumYearPrice, tvYearPriceCode, tvYearPrice, "17.99");
        setPriceAndCode(premiumYearDiscountPrice, tvYearDiscountPriceCode, tvYearDiscountPrice, "8.99");


        String week = getResources().getString(2131821291);
        String month = getResources().getString(2131820930);
        String year = getResources().getString(2131821474);
        tvOneMonth.setText("1 " + month);
        tvOneYear.setText("1 " + year);

        // Example: a premiumYearPrice of {"€", "19.99"} gives "€19.99/" followed by the year
        // label; a null array or an empty entry gives the fixed dollar text instead.
        if (premiumYearPrice != null && !TextUtils.isEmpty(premiumYearPrice[0]) && !TextUtils.isEmpty(premiumYearPrice[1])) {
            tvYearDiscountOriginal.setText(premiumYearPrice[0] + premiumYearPrice[1] + "/" + year);
        } else {
            tvYearDiscountOriginal.setText("$17.99/" + year);
        }

        // 设置删除线
        tvYearDiscountOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        tvYearDiscountWeek.setText(discountYear2Week + "/" + week);
        tvMonthWeek.setText(month2Week + "/" + week);
        tvQuarterWeek.setText(quarter2Week + "/" + week);
        tvYearWeek.setText(year2Week + "/" + week);
    }

    /**
     * The Bundle keys used here must match those read back in getArgumentsDataAndSaveInstance;
     * because the values sit in the arguments, they are available again when Android recreates the
     * fragment.
     */
    public static PremiumVipFragment newInstance(String[] premiumQuarterPrice,
                                                 String[] premiumMonthPrice,
                                                 String[] premiumYearDiscountPrice,
                                                 String[] premiumYearPrice,
                                                 String discountYear2Week,
                                                 String month2Week,
                                                 String year2Week,
                                                 String quarter2Week){
        Bundle args = new Bundle();
        args.putStringArray("premiumQuarterPrice", premiumQuarterPrice);
        args.putStringArray("premiumMonthPrice", premiumMonthPrice);
        args.putStringArray("premiumYearDiscountPrice", premiumYearDiscountPrice);
        args.putStringArray("premiumYearPrice", premiumYearPrice);
        args.putString("discountYear2Week", discountYear2Week);
        args.putString("month2Week", month2Week);
        args.putString("year2Week", year2Week);
        args.putString("quarter2Week", quarter2Week);
        PremiumVipFragment premiumVipFragment = new PremiumVipFragment();
        premiumVipFragment.setArguments(args);
        return premiumVipFragment;
    }

    /**
     * initPrice reads these fields, so when there are no arguments every price view shows its
     * fallback amount.
     */
    @Override
    public void getArgumentsDataAndSaveInstance(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        if (arguments != null){
            premiumQuarterPrice = arguments.getStringArray("premiumQuarterPrice");
            premiumMonthPrice = arguments.getStringArray("premiumMonthPrice");
            premiumYearDiscountPrice = arguments.getStringArray("premiumYearDiscountPrice");
            premiumYearPrice = arguments.getStringArray("premiumYearPrice");
            discountYear2Week = arguments.getString("discountYear2Week");
            month2Week = arguments.getString("month2Week");
            year2Week = arguments.getString("year2Week");
            quarter2Week = arguments.getString("quarter2Week");
        }
    }

    /**
     * The root view is passed to the parent's pager for position 0 only when the parent is a
     * SubsFragment whose pager is not null. A logged-out user is styled as level 0.
     */
    @Override
    public void initView(View view) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SubsFragment){
            CustomViewPager customViewPager = ((SubsFragment) parentFragment).getCustomViewPager();
            if (customViewPager != null){
                customViewPager.setObjectForPosition(view,0);
            }
        }
        initPrice();
        initListener();
        tvUserTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        setUserVipStyle(AppUtils.isLoggedIn() ? AppConfig.userInfo.level : 0);
    }

    /**
     * Each of the four plan buttons needs a login: a logged-out tap only opens LoginActivity with
     * this class name as its source. A logged-in tap starts the subscription flow for that plan's
     * product ID and logs a click event. The two legal links open AppConfig.feedbackUrl, and only
     * while isAlive() holds.
     */
    @Override
    public void onIntervalClick(View v) {
        switch (v.getId()) {
            case R.id.tv_year_upgrade:
                // 年会员
                if (!AppUtils.isLoggedIn()) {
                    LoginActivity.launch(getContext(), "PremiumVipFragment");
                } else {
                    BillingManager.getInstance().subscribe(getLifecycleActivity(), "noxwallpaper_ulimate_year_2003");
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_subs_year");
                }
                break;
            case R.id.tv_year_discount_upgrade:
                // 年会员打折
                if (!AppUtils.isLoggedIn()) {
                    LoginActivity.launch(getContext(), "PremiumVipFragment");
                } else {
                    BillingManager.getInstance().subscribe(getLifecycleActivity(), "noxwallpaper_ulimate_year_2003_discount");
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_subs_year_discount");
                }
                break;
            case R.id.tv_month_upgrade:
                // 月会员
                if (!AppUtils.isLoggedIn()) {
                    LoginActivity.launch(getContext(), "PremiumVipFragment");
                } else {
                    BillingManager.getInstance().subscribe(getLifecycleActivity(), "noxwallpaper_ulimate_month_2003");
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_subs_month");
                }
                break;
            case R.id.tv_user_terms:
            case R.id.tv_privacy_policy:
                if (isAlive()) {
                    openBrowser(AppConfig.feedbackUrl);
                }
                break;
            case R.id.tv_quarter_upgrade:
                if (!AppUtils.isLoggedIn()) {
                    LoginActivity.launch(getContext(), "PremiumVipFragment");
                } else {
                    BillingManager.getInstance().subscribe(getLifecycleActivity(), "noxlucky_premium_qt_2008");
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_subs_week");
                }
                break;
            // Delegates to the parent SubsFragment; under any other parent the tap does nothing.
            case R.id.ll_view_vip:
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof SubsFragment){
                    ((SubsFragment) parentFragment).viewPrivileges();
                }
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the view intent start in its own task. Any exception, such as no
     * app being able to handle the URL, is caught and ignored, so the tap then has no visible
     * effect.
     */
    private void openBrowser(String url) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * An enabled button gets the label string2, the alreadyBg background and white text; a
     * disabled one gets string, no background and b6b6b6 text. Level 0 enables all four buttons,
     * levels 1, 2 and 6 disable only month, and levels 3, 4 and 8 disable all of them. Level 9
     * disables month and quarter, and level 7 leaves only the regular year enabled. Any other
     * level leaves the buttons unchanged, but the discount card is still re-evaluated below.
     */
    private void setUserVipStyle(int level) {
        String string = getResources().getString(2131821012);
        String string2 = getResources().getString(2131821284);

        getResources().getDrawable(2131231508);
        Drawable alreadyBg = getResources().getDrawable(2131231504);
        int b6b6b6 = getResources().getColor(2131100070);
        int ffffff = getResources().getColor(R.color.white);
        getResources().getColor(2131099847);
        switch (level) {
            case 0:// 无会员
                setTextViewStyle(tvMonthUpgrade, string2, alreadyBg, ffffff, true);
                setTextViewStyle(tvYearUpgrade, string2, alreadyBg, ffffff, true);
                setTextViewStyle(tvYearDiscountUpgrade, string2, alreadyBg, ffffff, true);
                setOneQuarterStyle(true);
                tvQuarterUpgrade.setText(string2);
                tvQuarterUpgrade.setEnabled(true);
                break;
            case 1:
            case 2:
            case 6:
                setTextViewStyle(tvMonthUpgrade, string, null, b6b6b6, false);
                setTextViewStyle(tvYearUpgrade, string2, alreadyBg, ffffff, true);
                setTextViewStyle(tvYearDiscountUpgrade, string2, alreadyBg, ffffff, true);
                setOneQuarterStyle(true);
                tvQuarterUpgrade.setText(string2);
                tvQuarterUpgrade.setEnabled(true);
                break;
            case 3:
            case 4:
            case 8:
                setTextViewStyle(tvMonthUpgrade, string, null, b6b6b6, false);
                setTextViewStyle(tvYearUpgrade, string, null, b6b6b6, false);
                setTextViewStyle(tvYearDiscountUpgrade, string, null, b6b6b6, false);
                setOneQuarterStyle(false);
                tvQuarterUpgrade.setText(string);
                tvQuarterUpgrade.setEnabled(false);
                break;
            case 9:
                setTextViewStyle(tvMonthUpgrade, string, null, b6b6b6, false);
                setTextViewStyle(tvYearUpgrade, string2, alreadyBg, ffffff, true);
                setTextViewStyle(tvYearDiscountUpgrade, string2, alreadyBg, ffffff, true);
                setOneQuarterStyle(false);
                tvQuarterUpgrade.setText(string);
                tvQuarterUpgrade.setEnabled(false);
                break;
            case 7:
                setTextViewStyle(tvMonthUpgrade, string, null, b6b6b6, false);
                setTextViewStyle(tvYearUpgrade, string2, alreadyBg, ffffff, true);
                setTextViewStyle(tvYearDiscountUpgrade, string, null, b6b6b6, false);
                setOneQuarterStyle(false);
                tvQuarterUpgrade.setText(string);
                tvQuarterUpgrade.setEnabled(false);
                break;

        }

        // The stored value is compared with currentTimeMillis as an absolute time and defaults to
        // 0, which is never in the future. Example: a deadline of now + 60000 shows the discounted
        // year card for the next minute; after that, this check or timingFinish shows the regular
        // year card.
        long countDownTime = SpUtils.getLongWithDefault("count_down_time_key", 0L);
        if (!WallpaperUtils.isVipUserType() && countDownTime > System.currentTimeMillis()) {
            showOrHideDiscountYear(true);
        } else {
            showOrHideDiscountYear(false);
        }
    }

    /**
     * The enabled style gives the card's texts one resource color, white button text, a card
     * background, a button background and a visible recommend tag. The disabled style uses the
     * other set of resources, no button background, and hides the tag with INVISIBLE so the card
     * keeps its layout. Callers set the button's label and enabled state themselves.
     */
    private void setOneQuarterStyle(boolean enable) {
        int color;
        int textColor;
        Drawable background;
        Drawable tvBackground;
        if (enable) {
            color = getResources().getColor(2131099847);
            textColor = getResources().getColor(R.color.white);
            background = getResources().getDrawable(2131231590);
            tvBackground = getResources().getDrawable(2131231508);
            tvRecommend.setVisibility(View.VISIBLE);
            tvQuarterWeek.setTextColor(color);
        } else {
            color = getResources().getColor(com.mbridge.msdk.R.color.black);
            textColor = getResources().getColor(2131100070);
            background = getResources().getDrawable(2131231534);
            tvBackground = null;
            tvRecommend.setVisibility(View.INVISIBLE);
            tvQuarterWeek.setTextColor(textColor);
        }
        tvOneQuarter.setTextColor(color);
        tvQuarterPriceCode.setTextColor(color);
        tvQuarterPrice.setTextColor(color);
        flOneQuarter.setBackground(background);
        tvQuarterUpgrade.setBackground(tvBackground);
        tvQuarterUpgrade.setTextColor(textColor);
    }

    /**
     * Index 0 goes to the currency view and index 1 to the amount view; for example, {"£", "4.49"}
     * shows "£" and "4.49". A null array, an empty currency or an empty amount shows "$" with
     * defaultPrice.
     */
    private void setPriceAndCode(String[] strings, TextView tvCode, TextView tvPrice, String defaultPrice) {
        if (strings != null && !TextUtils.isEmpty(strings[0]) && !TextUtils.isEmpty(strings[1])) {
            tvCode.setText(strings[0]);
            tvPrice.setText(strings[1]);
        } else {
            tvCode.setText("$");
            tvPrice.setText(defaultPrice);
        }
    }

    /**
     * Sets the label, background, text color (passed as b6b6b6) and enabled state together; a null
     * textView is skipped.
     */
    private void setTextViewStyle(TextView textView, String text, Drawable bg, int b6b6b6, boolean isEnabled) {
        if (textView != null) {
            textView.setText(text);
            textView.setBackground(bg);
            textView.setTextColor(b6b6b6);
            textView.setEnabled(isEnabled);
        }
    }

    //监听登录成功
    @Override
    public void doOnLogin(UserInfo userInfo) {
        // Uses the vipLevel of the UserInfo passed in, while initView reads
        // AppConfig.userInfo.level; the isAlive check stops it from restyling the views of a
        // fragment that is no longer alive.
        if (userInfo != null && isAlive()) {
            setUserVipStyle(userInfo.vipLevel);
        }
    }

    //监听用户信息更新成功
    @Override
    public void doOnUpdate(UserInfo userInfo) {
        // Same restyle as doOnLogin, run with the refreshed UserInfo.
        if (userInfo != null && isAlive()) {
            // 当前用户订阅状态
            setUserVipStyle(userInfo.vipLevel);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference means the next view's onResume creates a new one and resets the
        // countdown from the stored deadline.
        this.subsCountDownListener = null;
    }

    @Override
    public void onTick(long timeInMills) {
        // The remaining milliseconds are formatted by the manager; the null check keeps a tick
        // from writing to a field that holds no view.
        String s = CountDownManager.getInstance().formatTime(timeInMills);
        if (tvDiscountTime != null){
            tvDiscountTime.setText(s);
        }
    }

    @Override
    public void timingFinish() {
        // When the countdown ends, the regular year card is shown again; the listener stays
        // registered until onPause.
        showOrHideDiscountYear(false);
    }

    // 折扣倒计时未结束时注册倒计时监听
    @Override
    public void onResume() {
        // The reset runs only when the reference is first created, so returning from a pause
        // re-registers without restarting the countdown. Nothing is registered once the deadline
        // has passed or isVipUserType returns true.
        super.onResume();
        long countDownTime = SpUtils.getLongWithDefault("count_down_time_key", 0L);
        if (!WallpaperUtils.isVipUserType() && countDownTime > System.currentTimeMillis()) {
            if (subsCountDownListener == null) {
                subsCountDownListener = new WeakReference<>(this);
                CountDownManager.getInstance().reset(countDownTime);
            }
            CountDownManager.getInstance().register(subsCountDownListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removal matches this exact reference object, which is why onResume reuses
        // subsCountDownListener instead of creating a new one on each resume.
        if (subsCountDownListener != null) {
            CountDownManager.getInstance().listeners.remove(subsCountDownListener);
        }
    }

    /** 显示开启倒计时的打折年会员，否则显示普通年会员 */
    private void showOrHideDiscountYear(boolean isShow) {
        // The two year cards are kept mutually exclusive: one is VISIBLE and the other GONE, so
        // the hidden card takes no space.
        if (isShow) {
            flDiscountYear.setVisibility(View.VISIBLE);
            flYear.setVisibility(View.GONE);
        } else {
            flDiscountYear.setVisibility(View.GONE);
            flYear.setVisibility(View.VISIBLE);
        }
    }
}
