/*
 * Binds the views of the limited-time discount screen (限时特价) into fields of a SubsDiscountFragment
 * and later releases them. The constructor runs on the UI thread against the fragment's inflated
 * root view. It looks up each view by resource id and stores it on the target. unbind clears the
 * same fields so the fragment no longer holds the view tree. Both methods share the target
 * reference, which unbind sets to null to mark the binding as finished.
 */
package com.prisanex.background.hd.module.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

/**
 * 限时特价
 */

public class SubsDiscountFragment_ViewBinding implements Unbinder{

    /**
     * The fragment whose fields get filled; it is set in the constructor and reset to null by the
     * first unbind call.
     */
    private SubsDiscountFragment target;

    @UiThread
    public SubsDiscountFragment_ViewBinding(
            final SubsDiscountFragment target, View source){
        this.target = target;
        // Each lookup fails at once if the id is missing from source or the view has another
        // class, and the error names the field. A layout change that drops or retypes one of these
        // views therefore shows up at bind time, not later as a null field.
        target.ivSubsDiscountClose = Utils.castView(Utils.findRequiredView(source, R.id.iv_subs_discount_close, "field 'ivSubsDiscountClose'"), R.id.iv_subs_discount_close, "field 'ivSubsDiscountClose'", ImageView.class);
        target.tvHour = Utils.castView(Utils.findRequiredView(source, R.id.tv_sub_discount_hour, "field 'tvHour'"), R.id.tv_sub_discount_hour, "field 'tvHour'", TextView.class);
        target.tvMinute = Utils.castView(Utils.findRequiredView(source, R.id.tv_sub_discount_minute, "field 'tvMinute'"), R.id.tv_sub_discount_minute, "field 'tvMinute'", TextView.class);
        target.tvSecond = Utils.castView(Utils.findRequiredView(source, R.id.tv_sub_discount_second, "field 'tvSecond'"), R.id.tv_sub_discount_second, "field 'tvSecond'", TextView.class);
        target.userPriceCode = Utils.castView(Utils.findRequiredView(source, R.id.tv_user_items_price_discount_code, "field 'userPriceCode'"), R.id.tv_user_items_price_discount_code, "field 'userPriceCode'", TextView.class);
        target.userPrice = Utils.castView(Utils.findRequiredView(source, R.id.tv_user_items_price_discount, "field 'userPrice'"), R.id.tv_user_items_price_discount, "field 'userPrice'", TextView.class);
        target.tvUserOriginPrice = Utils.castView(Utils.findRequiredView(source, R.id.tv_user_items_price_origin, "field 'tvUserOriginPrice'"), R.id.tv_user_items_price_origin, "field 'tvUserOriginPrice'", TextView.class);
        target.tvSubsDiscountButton = Utils.castView(Utils.findRequiredView(source, R.id.tv_discount_button, "field 'tvSubsDiscountButton'"), R.id.tv_discount_button, "field 'tvSubsDiscountButton'", TextView.class);
        target.tvDesc = Utils.castView(Utils.findRequiredView(source, R.id.tv_discount_desc, "field 'tvDesc'"), R.id.tv_discount_desc, "field 'tvDesc'", TextView.class);
        target.llContent = Utils.castView(Utils.findRequiredView(source, R.id.ll_discount_layout, "field 'llContent'"), R.id.ll_discount_layout, "field 'llContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SubsDiscountFragment target = this.target;
        // A repeated call returns here because the first call cleared target, so unbinding twice
        // does nothing.
        if (target == null) return;
        this.target = null;

        // Clears every field the constructor set. The views can then be collected after the
        // fragment's view is destroyed, while the fragment object itself may live on.
        target.ivSubsDiscountClose = null;
        target.tvHour = null;
        target.tvMinute = null;
        target.tvSecond = null;
        target.userPriceCode = null;
        target.userPrice = null;
        target.tvUserOriginPrice = null;
        target.tvSubsDiscountButton = null;
        target.tvDesc = null;
        target.llContent = null;
    }
}
