/*
 * Binds fifteen views of the lucky-coins screen into fields of the activity by id, with no click
 * handling. unbind nulls the same fifteen fields and throws if it is called twice. A new bound
 * view has to be added to both the constructor and unbind.
 */
package com.prisanex.background.hd.usercenter.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.widget.LoadingView;

public class LuckyCoinsActivity_ViewBinding implements Unbinder {
	/**
	 * Holds the activity between binding and unbind. Its null value marks the bindings as cleared.
	 */
	private LuckyCoinsActivity target;

	@UiThread
	public LuckyCoinsActivity_ViewBinding(LuckyCoinsActivity target, View source) {
		this.target = target;

		// Each line finds a required view by id in source and casts it to the field's type. A
		// missing id or a wrong widget class fails during construction, so the layout must contain
		// all of these ids.
		target.flRoot = Utils.castView(Utils.findRequiredView(source, R.id.fl_root, "field 'flRoot'"), R.id.fl_root, "field 'flRoot'", FrameLayout.class);
		target.ivBack = Utils.castView(Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'"), R.id.ivBack, "field 'ivBack'", ImageView.class);
		target.ivPointsRules = Utils.castView(Utils.findRequiredView(source, R.id.ivPointsRules, "field 'ivPointsRules'"), R.id.ivPointsRules, "field 'ivPointsRules'", ImageView.class);
		target.ivTransactions = Utils.castView(Utils.findRequiredView(source, R.id.ivTransactions, "field 'ivTransactions'"), R.id.ivTransactions, "field 'ivTransactions'", ImageView.class);
		target.ivUserAvatar = Utils.castView(Utils.findRequiredView(source, R.id.ivUserAvatar, "field 'ivUserAvatar'"), R.id.ivUserAvatar, "field 'ivUserAvatar'", ImageView.class);
		target.tvUserNickName = Utils.castView(Utils.findRequiredView(source, R.id.tvUserNickName, "field 'tvUserNickName'"), R.id.tvUserNickName, "field 'tvUserNickName'", TextView.class);
		target.ivVipMark = Utils.castView(Utils.findRequiredView(source, R.id.ivVipMark, "field 'ivVipMark'"), R.id.ivVipMark, "field 'ivVipMark'", ImageView.class);
		target.tvExpiresTime = Utils.castView(Utils.findRequiredView(source, R.id.tvExpiresTime, "field 'tvExpiresTime'"), R.id.tvExpiresTime, "field 'tvExpiresTime'", TextView.class);
		target.ivCoins = Utils.castView(Utils.findRequiredView(source, R.id.ivCoins, "field 'ivCoins'"), R.id.ivCoins, "field 'ivCoins'", ImageView.class);
		target.tvLuckyCoinsCount = Utils.castView(Utils.findRequiredView(source, R.id.tvLuckyCoinsCount, "field 'tvLuckyCoinsCount'"), R.id.tvLuckyCoinsCount, "field 'tvLuckyCoinsCount'", TextView.class);
		target.llSignInDay = Utils.castView(Utils.findRequiredView(source, R.id.llSignInDay, "field 'llSignInDay'"), R.id.llSignInDay, "field 'llSignInDay'", LinearLayout.class);
		// The layout element for loading_in_app must be a LoadingView or a subclass of it for the
		// cast to succeed.
		target.loadingInApp = Utils.castView(Utils.findRequiredView(source, R.id.loading_in_app, "field 'loadingInApp'"), R.id.loading_in_app, "field 'loadingInApp'", LoadingView.class);
		target.ivAvatarInfoBg = Utils.castView(Utils.findRequiredView(source, R.id.ivAvatarInfoBg, "field 'ivAvatarInfoBg'"), R.id.ivAvatarInfoBg, "field 'ivAvatarInfoBg'", ImageView.class);
		// This is bound as the androidx RecyclerView, so the layout must use that class and not
		// the legacy support class.
		target.rcvTaskList = Utils.castView(Utils.findRequiredView(source, R.id.rcvTaskList, "field 'rcvTaskList'"), R.id.rcvTaskList, "field 'rcvTaskList'", RecyclerView.class);
		target.tvSignInButton = Utils.castView(Utils.findRequiredView(source, R.id.tvSignInButton, "field 'tvSignInButton'"), R.id.tvSignInButton, "field 'tvSignInButton'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		LuckyCoinsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the reference before nulling the fields makes any later unbind call reach the
		// exception above.
		this.target = null;

		// These are the same fields in the same order as the constructor. A field assigned there
		// but left out here would keep its view after unbind.
		target.flRoot = null;
		target.ivBack = null;
		target.ivPointsRules = null;
		target.ivTransactions = null;
		target.ivUserAvatar = null;
		target.tvUserNickName = null;
		target.ivVipMark = null;
		target.tvExpiresTime = null;
		target.ivCoins = null;
		target.tvLuckyCoinsCount = null;
		target.llSignInDay = null;
		target.loadingInApp = null;
		target.ivAvatarInfoBg = null;
		target.rcvTaskList = null;
		target.tvSignInButton = null;
	}
}
