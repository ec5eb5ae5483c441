/*
 * Binds each view field of PremiumVipFragment to its view in the inflated layout: each view is
 * looked up by resource ID under the source view and cast to the field's declared type. All of
 * this happens in one pass in the constructor. ButterKnife's findRequiredView throws, naming the
 * field, when an ID is missing, and castView throws in the same way when the view has another
 * type. The fragment's setup methods use most of these fields without null checks, so a field
 * added with @BindView needs a matching line here.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

/**
 * Only the constructor does any work; the fragment keeps hold of its views through the fields
 * assigned here.
 */
public class PremiumVipFragment_ViewBinding implements Unbinder {
  @UiThread
  public PremiumVipFragment_ViewBinding(PremiumVipFragment target, View source) {
    // The privileges link is bound as a TextView, so the layout element with this ID must be a
    // TextView or a subclass of it, or castView throws.
    target.llViewVip = Utils.castView(Utils.findRequiredView(source, R.id.ll_view_vip, "field 'llViewVip'"), R.id.ll_view_vip, "field 'llViewVip'", TextView.class);
    // Price views come in pairs, a currency view and an amount view for each plan, matching the
    // two array entries that setPriceAndCode writes.
    target.tvYearDiscountPriceCode = Utils.castView(Utils.findRequiredView(source, R.id.tv_year_discount_price_code, "field 'tvYearDiscountPriceCode'"), R.id.tv_year_discount_price_code, "field 'tvYearDiscountPriceCode'", TextView.class);
    target.tvYearDiscountPrice = Utils.castView(Utils.findRequiredView(source, R.id.tv_year_discount_price, "field 'tvYearDiscountPrice'"), R.id.tv_year_discount_price, "field 'tvYearDiscountPrice'", TextView.class);
    target.tvMonthPriceCode = Utils.castView(Utils.findRequiredView(source, R.id.tv_month_price_code, "field 'tvMonthPriceCode'"), R.id.tv_month_price_code, "field 'tvMonthPriceCode'", TextView.class);
    target.tvMonthPrice = Utils.castView(Utils.findRequiredView(source, R.id.tv_month_price, "field 'tvMonthPrice'"), R.id.tv_month_price, "field 'tvMonthPrice'", TextView.class);
    target.tvYearPriceCode = Utils.castView(Utils.findRequiredView(source, R.id.tv_year_price_code, "field 'tvYearPriceCode'"), R.id.tv_year_price_code, "field 'tvYearPriceCode'", TextView.class);
    target.tvYearPrice = Utils.castView(Utils.findRequiredView(source, R.id.tv_year_price, "field 'tvYearPrice'"), R.id.tv_year_price, "field 'tvYearPrice'", TextView.class);
    // initPrice fills the per-week labels and the struck-through original price from the weekly
    // strings and the year price array.
    target.tvMonthWeek = Utils.castView(Utils.findRequiredView(source, R.id.tv_month_week, "field 'tvMonthWeek'"), R.id.tv_month_week, "field 'tvMonthWeek'", TextView.class);
    target.tvYearWeek = Utils.castView(Utils.findRequiredView(source, R.id.tv_year_week, "field 'tvYearWeek'"), R.id.tv_year_week, "field 'tvYearWeek'", TextView.class);
    target.tvYearDiscountWeek = Utils.castView(Utils.findRequiredView(source, R.id.tv_year_discount_week, "field 'tvYearDiscountWeek'"), R.id.tv_year_discount_week, "field 'tvYearDiscountWeek'", TextView.class);
    target.tvYearDiscountOriginal = Utils.castView(Utils.findRequiredView(source, R.id.tv_year_discount_original, "field 'tvYearDiscountOriginal'"), R.id.tv_year_discount_original, "field 'tvYearDiscountOriginal'", TextView.class);
    // The two legal links and the three plan buttons below are among the views that initListener
    // attaches click handling to.
    target.tvUserTerms = Utils.castView(Utils.findRequiredView(source, R.id.tv_user_terms, "field 'tvUserTerms'"), R.id.tv_user_terms, "field 'tvUserTerms'", TextView.class);
    target.tvPrivacyPolicy = Utils.castView(Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'"), R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
    target.tvMonthUpgrade = Utils.castView(Utils.findRequiredView(source, R.id.tv_month_upgrade, "field 'tvMonthUpgrade'"), R.id.tv_month_upgrade, "field 'tvMonthUpgrade'", TextView.class);
    target.tvYearDiscountUpgrade = Utils.castView(Utils.findRequiredView(source, R.id.tv_year_discount_upgrade, "field 'tvYearDiscountUpgrade'"), R.id.tv_year_discount_upgrade, "field 'tvYearDiscountUpgrade'", TextView.class);
    target.tvYearUpgrade = Utils.castView(Utils.findRequiredView(source, R.id.tv_year_upgrade, "field 'tvYearUpgrade'"), R.id.tv_year_upgrade, "field 'tvYearUpgrade'", TextView.class);
    // initPrice sets these plan titles to "1 " followed by a unit label.
    target.tvOneMonth = Utils.castView(Utils.findRequiredView(source, R.id.tv_one_month, "field 'tvOneMonth'"), R.id.tv_one_month, "field 'tvOneMonth'", TextView.class);
    target.tvOneYear = Utils.castView(Utils.findRequiredView(source, R.id.tv_one_year, "field 'tvOneYear'"), R.id.tv_one_year, "field 'tvOneYear'", TextView.class);
    // These are the views the countdown drives: onTick writes the time text, and
    // showOrHideDiscountYear switches between the two year cards.
    target.tvDiscountTime = Utils.castView(Utils.findRequiredView(source, R.id.tv_discount_time, "field 'tvDiscountTime'"), R.id.tv_discount_time, "field 'tvDiscountTime'", TextView.class);
    target.flDiscountYear = Utils.castView(Utils.findRequiredView(source, R.id.fl_discount_year, "field 'flDiscountYear'"), R.id.fl_discount_year, "field 'flDiscountYear'", FrameLayout.class);
    target.flYear = Utils.castView(Utils.findRequiredView(source, R.id.fl_year, "field 'flYear'"), R.id.fl_year, "field 'flYear'", FrameLayout.class);
    target.flOneMonth = Utils.castView(Utils.findRequiredView(source, R.id.fl_month, "field 'flOneMonth'"), R.id.fl_month, "field 'flOneMonth'", FrameLayout.class);
    // The quarter card's views are the set that setOneQuarterStyle recolors and whose button
    // setUserVipStyle enables or disables.
    target.tvRecommend = Utils.castView(Utils.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend'"), R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.flOneQuarter = Utils.castView(Utils.findRequiredView(source, R.id.fl_quarter, "field 'flOneQuarter'"), R.id.fl_quarter, "field 'flOneQuarter'", FrameLayout.class);
    target.tvOneQuarter = Utils.castView(Utils.findRequiredView(source, R.id.tv_one_quarter, "field 'tvOneQuarter'"), R.id.tv_one_quarter, "field 'tvOneQuarter'", TextView.class);
    target.tvQuarterWeek = Utils.castView(Utils.findRequiredView(source, R.id.tv_quarter_week, "field 'tvQuarterWeek'"), R.id.tv_quarter_week, "field 'tvQuarterWeek'", TextView.class);
    target.tvQuarterPriceCode = Utils.castView(Utils.findRequiredView(source, R.id.tv_quarter_price_code, "field 'tvQuarterPriceCode'"), R.id.tv_quarter_price_code, "field 'tvQuarterPriceCode'", TextView.class);
    target.tvQuarterPrice = Utils.castView(Utils.findRequiredView(source, R.id.tv_quarter_price, "field 'tvQuarterPrice'"), R.id.tv_quarter_price, "field 'tvQuarterPrice'", TextView.class);
    target.tvQuarterUpgrade = Utils.castView(Utils.findRequiredView(source, R.id.tv_quarter_upgrade, "field 'tvQuarterUpgrade'"), R.id.tv_quarter_upgrade, "field 'tvQuarterUpgrade'", TextView.class);
  }

  @Override
  public void unbind() {
  }

}
