/*
 * Looks up the activity's views in the inflated layout and casts each one to its field's type. It
 * attaches debounced click listeners to four views, and each listener forwards to target.onClick.
 * It keeps those four views so unbind can remove their listeners. unbind clears every bound field
 * and works once, because a second call throws.
 */
package com.prisanex.background.hd.usercenter.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.NotifyTextView;
import com.prisanex.background.hd.main.widget.rtlviewpager.RtlViewPager;

public class CoinsTransactionsActivity_ViewBinding implements Unbinder {
	/**
	 * Becomes null after unbind, and that null is how a repeated unbind is detected.
	 */
	private CoinsTransactionsActivity target;

	/**
	 * These are kept only so unbind can detach the click listeners. ivBack and ivFeedback have no
	 * field in the activity, so this is the only reference to them.
	 */
	public View viewNtfIncome;
	public View viewNtfExpenditure;
	public View viewBack;
	public View viewFeedback;

	@UiThread
	public CoinsTransactionsActivity_ViewBinding(final CoinsTransactionsActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView requires the id to exist in source, and castView checks the view's
		// type. Either failure stops binding here.
		target.mTvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'"), R.id.tvTitle, "field 'mTvTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.llNtfIncome, "field 'llNtfIncome' and method 'onClick'");
		target.llNtfIncome = Utils.castView(view, R.id.llNtfIncome, "field 'llNtfIncome'", LinearLayout.class);
		viewNtfIncome = view;
		// The listener is debounced, so rapid repeat taps do not reach onClick one after another.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.llNtfExpenditure, "field 'llNtfExpenditure' and method 'onClick'");
		target.llNtfExpenditure = Utils.castView(view, R.id.llNtfExpenditure, "field 'llNtfExpenditure'", LinearLayout.class);
		viewNtfExpenditure = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.ntfIncome = Utils.castView(Utils.findRequiredView(source, R.id.ntfIncome, "field 'ntfIncome'"), R.id.ntfIncome, "field 'ntfIncome'", NotifyTextView.class);
		target.ntfExpenditure = Utils.castView(Utils.findRequiredView(source, R.id.ntfExpenditure, "field 'ntfExpenditure'"), R.id.ntfExpenditure, "field 'ntfExpenditure'", NotifyTextView.class);
		target.rtlViewPager = Utils.castView(Utils.findRequiredView(source, R.id.rtl_viewpager, "field 'rtlViewPager'"), R.id.rtl_viewpager, "field 'rtlViewPager'", RtlViewPager.class);
		// The back view is bound for its click only. Nothing is written into the activity.
		view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
		viewBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ivFeedback, "method 'onClick'");
		viewFeedback = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		CoinsTransactionsActivity target = this.target;
		// A second unbind fails fast instead of nulling fields that were already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.mTvTitle = null;
		target.llNtfIncome = null;
		target.llNtfExpenditure = null;
		target.ntfIncome = null;
		target.ntfExpenditure = null;
		target.rtlViewPager = null;

		// Removing the listeners stops these views from keeping the activity alive through the
		// anonymous classes that capture target.
		viewNtfIncome.setOnClickListener(null);
		viewNtfIncome = null;
		viewNtfExpenditure.setOnClickListener(null);
		viewNtfExpenditure = null;
		viewBack.setOnClickListener(null);
		viewBack = null;
		viewFeedback.setOnClickListener(null);
		viewFeedback = null;
	}
}
