/*
 * Binds each annotated view field of SubsFragment in one constructor pass, looking up each view by
 * its ID in the inflated layout and assigning it directly to the fragment's public field.
 * ButterKnife.bind in SubsFragment.onCreateView creates it for the fragment and that view.
 */
package com.prisanex.background.hd.module.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;

import butterknife.internal.Utils;

public class SubsFragment_ViewBinding implements Unbinder {

    @UiThread
    public SubsFragment_ViewBinding(SubsFragment target, View source) {
        target.flSubsBack = Utils.findRequiredViewAsType(source, R.id.fl_subs_back, "field 'flSubsBack'", FrameLayout.class);
        target.ivVipMark = Utils.findRequiredViewAsType(source, R.id.iv_vip_mark, "field 'ivVipMark'", ImageView.class);
        target.tvProMark = Utils.findRequiredViewAsType(source, R.id.tv_pro_mark, "field 'tvProMark'", TextView.class);
        target.tvExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tvExpireTime'", TextView.class);
        target.llVipBg = Utils.findRequiredViewAsType(source, R.id.ll_vip_bg, "field 'llVipBg'", LinearLayout.class);
        target.tvUltimate = Utils.findRequiredViewAsType(source, R.id.tv_ultimate, "field 'tvUltimate'", TextView.class);
        target.ultimateUnderline = Utils.findRequiredView(source, R.id.ultimate_underline, "field 'ultimateUnderline'");
        target.tvPro = Utils.findRequiredViewAsType(source, R.id.tv_pro, "field 'tvPro'", TextView.class);
        target.proUnderline = Utils.findRequiredView(source, R.id.pro_underline, "field 'proUnderline'");
        target.tvPriceCode = Utils.findRequiredViewAsType(source, R.id.tv_price_code, "field 'tvPriceCode'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvMonthButton = Utils.findRequiredViewAsType(source, R.id.tv_month_button, "field 'tvMonthButton'", TextView.class);
        target.tvYearPriceCode = Utils.findRequiredViewAsType(source, R.id.tv_year_price_code, "field 'tvYearPriceCode'", TextView.class);
        target.tvYearPrice = Utils.findRequiredViewAsType(source, R.id.tv_year_price, "field 'tvYearPrice'", TextView.class);
        target.tvYearButton = Utils.findRequiredViewAsType(source, R.id.tv_year_button, "field 'tvYearButton'", TextView.class);
        target.llUlTimate = Utils.findRequiredViewAsType(source, R.id.ll_ultimate, "field 'llUlTimate'", LinearLayout.class);
        target.llPro = Utils.findRequiredViewAsType(source, R.id.ll_pro, "field 'llPro'", LinearLayout.class);
        target.rlLivePaper = Utils.findRequiredViewAsType(source, R.id.rl_live_paper, "field 'rlLivePaper'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The fields stay set; the fragment drops its view references itself.
    }
}
