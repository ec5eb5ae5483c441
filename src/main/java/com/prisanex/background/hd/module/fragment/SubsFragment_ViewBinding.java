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

import d.b.c_2;

public class SubsFragment_ViewBinding implements Unbinder {

    @UiThread
    public SubsFragment_ViewBinding(SubsFragment target, View source) {
        // The quoted names must match the SubsFragment fields. The two underline views are bound
        // with no class argument, matching their declared type View.
        target.flSubsBack = c_2.b(source, R.id.fl_subs_back, "field 'flSubsBack'", FrameLayout.class);
        target.ivVipMark = c_2.b(source, R.id.iv_vip_mark, "field 'ivVipMark'", ImageView.class);
        target.tvProMark = c_2.b(source, R.id.tv_pro_mark, "field 'tvProMark'", TextView.class);
        target.tvExpireTime = c_2.b(source, R.id.tv_expire_time, "field 'tvExpireTime'", TextView.class);
        target.llVipBg = c_2.b(source, R.id.ll_vip_bg, "field 'llVipBg'", LinearLayout.class);
        target.tvUltimate = c_2.b(source, R.id.tv_ultimate, "field 'tvUltimate'", TextView.class);
        target.ultimateUnderline = c_2.a(source, R.id.ultimate_underline, "field 'ultimateUnderline'");
        target.tvPro = c_2.b(source, R.id.tv_pro, "field 'tvPro'", TextView.class);
        target.proUnderline = c_2.a(source, R.id.pro_underline, "field 'proUnderline'");
        target.tvPriceCode = c_2.b(source, R.id.tv_price_code, "field 'tvPriceCode'", TextView.class);
        target.tvPrice = c_2.b(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvMonthButton = c_2.b(source, R.id.tv_month_button, "field 'tvMonthButton'", TextView.class);
        target.tvYearPriceCode = c_2.b(source, R.id.tv_year_price_code, "field 'tvYearPriceCode'", TextView.class);
        target.tvYearPrice = c_2.b(source, R.id.tv_year_price, "field 'tvYearPrice'", TextView.class);
        target.tvYearButton = c_2.b(source, R.id.tv_year_button, "field 'tvYearButton'", TextView.class);
        target.llUlTimate = c_2.b(source, R.id.ll_ultimate, "field 'llUlTimate'", LinearLayout.class);
        target.llPro = c_2.b(source, R.id.ll_pro, "field 'llPro'", LinearLayout.class);
        target.rlLivePaper = c_2.b(source, R.id.rl_live_paper, "field 'rlLivePaper'", RelativeLayout.class);
    }
}
