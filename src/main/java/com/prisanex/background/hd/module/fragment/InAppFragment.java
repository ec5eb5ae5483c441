/*
 * Runs the diamond in-app purchase screen, setting it up over the fragment lifecycle in order.
 * onAttach registers with DiamondsManager, onCreate reads the isPurchase argument, and
 * onCreateView inflates the layout and binds the views. onActivityCreated then connects a
 * PayManager, works out the daily sign-in state, shows the credit count and builds the list
 * adapter. Credit and hot-set changes come back through the listener callbacks, which refresh the
 * counter with a shake animation, and billing results pass through onPurchasesUpdated. Leaving the
 * screen through the back button may hand the host activity a flag asking it to show a discount
 * price dialog, and the references are released in onDestroy and onDetach.
 */
package com.prisanex.background.hd.module.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.RcSwith;
import com.prisanex.background.hd.common.ui.BaseBusinessFragment;
import com.prisanex.background.hd.module.MyDiamondsActivity;
import com.prisanex.background.hd.module.adapter.MyDiamondsAdapter;

import core.wallpaper.app.common.billing.BillingCallback;
import core.wallpaper.app.common.billing.BillingCallbackDefaults;
import core.wallpaper.app.common.billing.PayManager;
import core.wallpaper.app.common.config.GlobalConfig;
import core.wallpaper.app.common.diamond.DiamondsManager;
import core.wallpaper.app.common.diamond.bean.HotSets;
import core.wallpaper.app.common.dialog.pay.PriceDialog;
import app.wallpaper.util2.WallpaperUtils;
import core.wallpaper.app.common.ui.inapp.InAppDialogCallback;
import core.wallpaper.app.common.ui.inapp.InAppItemCallback;
import com.android.billingclient.api.Purchase;
import e.b.a.a.l_2;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 钻石内购页面
 */
public class InAppFragment extends BaseBusinessFragment
    implements BillingCallback, DiamondsManager.Listener, View.OnClickListener {
  @BindView(R.id.fl_back) public FrameLayout flBack;
  @BindView(R.id.tv_credit_count) public TextView tvCreditCount;

  /**
   * Static entry point that lets callers outside the class run the same check as isActivityUsable.
   */
  public static boolean isFragmentUsable(InAppFragment fragment) {
    return fragment.isActivityUsable();
  }

  @BindView(R.id.ll_point) public LinearLayout llPoint;
  @BindView(R.id.rcv_content) public RecyclerView rcvContent;

  /**
   * Stays null until onActivityCreated runs, so isActivityUsable returns false before then.
   */
  public MyDiamondsActivity activity;
  public PayManager payManager;
  public MyDiamondsAdapter adapter;
  /**
   * signDays and signedToday are computed in onActivityCreated; signDays is later passed to the
   * adapter and to PriceDialog.
   */
  public int signDays = 0;
  public boolean signedToday = false;
  public boolean isPurchase;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    DiamondsManager.getInstance().addListener(this);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The cast requires the host activity to be a MyDiamondsActivity; any other host throws
    // ClassCastException here.
    activity = (MyDiamondsActivity) getActivity();
    // The back listener is attached before the usability check, so the button still responds when
    // the rest of the setup is skipped.
    flBack.setOnClickListener(this);
    if (!isActivityUsable()) {
      return;
    }
    // PayManager holds the activity and this fragment as its callback; onDestroy clears both.
    payManager = new PayManager(activity.getApplication());
    payManager.activity = activity;
    payManager.callback = this;
    payManager.connect((Runnable) null);
    signedToday = false;
    DiamondsManager diamondsManager = DiamondsManager.getInstance();
    if (diamondsManager.canSign()) {
      int days = diamondsManager.getSignDays();
      if (days < 7) {
        // A missing timestamp reads as 0, and 0 plus one day never formats to today's date, so the
        // streak resets.
        long lastSaveTime = SPStaticUtils.getLong("key_sign_in_time_stamp", 0L);
        long time = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // Adds one day to the last sign-in time and compares calendar dates in the default time
        // zone. For example, a sign-in at 23:00 on one day plus 24 hours lands on the next date,
        // so the check matches only when today is the day after the stored sign-in.
        String lastSignDay = f.format(new Date(lastSaveTime + 24 * 60 * 60 * 1000));
        String currentDay = f.format(new Date(time));
        signedToday = (null != lastSignDay && lastSignDay.equals(currentDay));
        if (!signedToday) {
          diamondsManager.setSignDays(0);
        }
      } else {
        diamondsManager.setSignDays(0);
      }
    } else {
      // When signing in is not allowed, the fragment treats today as already signed.
      signedToday = true;
    }
    // Both values are read again because the branches above may have reset the sign-in days.
    signDays = DiamondsManager.getInstance().getSignDays();
    boolean canSign = DiamondsManager.getInstance().canSign();
    // If neither credit source is enabled, the counter keeps the text from the layout.
    if (WallpaperUtils.useServerCredits()) {
      tvCreditCount.setText(String.valueOf(GlobalConfig.hotSets.credits));
    } else if (WallpaperUtils.useLocalCredits()) {
      tvCreditCount.setText(String.valueOf(DiamondsManager.getInstance().getCredits()));
    }
    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    rcvContent.setLayoutManager(layoutManager);
    adapter = new MyDiamondsAdapter(activity, canSign, signDays);
    rcvContent.setAdapter(adapter);
    adapter.callback = new InAppItemCallback(this);
  }

  public final boolean isActivityUsable() {
    if (activity == null || activity.isDestroyed() || activity.isFinishing()
        || !isAdded()) {
      return false;
    }
    return true;
  }

  /**
   * Only does anything while the activity is usable, and then always finishes it. It attaches
   * RESULT_OK with isShowPrice only when all of these hold: the remote switch is on, the screen
   * was opened with isPurchase, no purchase update has loaded, no discount is recorded for today
   * or later, and the hot sets mode is not 4.
   */
  public void finishWithResult() {
    if (!isActivityUsable()) return;
    boolean shouldShowPrice = false;
    RcSwith rcSwitch = GlobalConfig.rcSwitch;
    if (rcSwitch != null && rcSwitch.disCountPopByInApp) {
      if (!purchasesLoaded && isPurchase) {
        long lastDiscountTime = SPUtils.getInstance().getLong("last_discount_time", 0L);
        if (TimeUtils.isToday(lastDiscountTime) || lastDiscountTime >= System.currentTimeMillis()) {
          shouldShowPrice = false;
        } else {
          shouldShowPrice = true;
          HotSets vHotSets = GlobalConfig.hotSets;
          if (vHotSets != null && vHotSets.mode == 4) {
            shouldShowPrice = false;
          }
        }
      }
      if (shouldShowPrice) {
        Intent intent = new Intent();
        intent.putExtra("isShowPrice", shouldShowPrice);
        activity.setResult(Activity.RESULT_OK, intent);
      }
    }
    activity.finish();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.fl_back) {
      finishWithResult();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      isPurchase = getArguments().getBoolean("isPurchase", false);
    }
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_pay_inapp, container, false);
    // Binding fills the @BindView fields before onActivityCreated reads them.
    ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing these references stops PayManager from calling back into this fragment after it is
    // destroyed.
    if (payManager != null) {
      payManager.activity = null;
      payManager.callback = null;
      payManager = null;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Matches the addListener call in onAttach.
    DiamondsManager.getInstance().listeners.remove(this);
  }

  /**
   * The shake moves llPoint from -25 to 25 pixels over 100 ms. It repeats 8 times in reverse,
   * which makes 9 passes or about 900 ms, and fillAfter false puts the view back where it started.
   */
  public final void updateCreditCount(long newValue) {
    if (tvCreditCount == null) return;
    tvCreditCount.setText(String.valueOf(newValue));
    if (llPoint != null) {
      TranslateAnimation animation1 = new TranslateAnimation(
          -25, 25, 0, 0);
      animation1.setDuration(100);
      animation1.setFillAfter(false);
      animation1.setRepeatMode(TranslateAnimation.REVERSE);
      animation1.setRepeatCount(8);
      llPoint.startAnimation(animation1);
    }
  }

  /**
   * A value of -1 means nothing is pending; any other value, including the default 0, is added to
   * the stored credits once purchases load.
   */
  public long pendingCredits;
  public boolean purchasesLoaded;
  @Override
  public void onUpdate() {

  }

  @Override
  public void onHotSetsChanged(HotSets vHotSets) {
    updateCreditCount(vHotSets.credits);
  }

  @Override
  public void onCreditsChanged(long credits) {
    updateCreditCount(credits);
  }

  @Override
  public void onPurchasesUpdated(int code, List<Purchase> purchases) {
    // Response code 0 counts as success; any other code or a null list returns early and leaves
    // purchasesLoaded unchanged.
    if (code != 0
        || purchases == null
    ) {
      return;
    }
    for (Purchase purchase : purchases) {
      if (payManager != null) {
        // Each purchase is handed to PayManager as type "inapp", but only while the fragment still
        // holds a PayManager.
        payManager.handlePurchase("inapp", purchase, false);
      }
    }
    purchasesLoaded = true;
    if (pendingCredits != -1) {
      // add the pending credits to the stored count
      long newCount = DiamondsManager.getInstance().getCredits() + pendingCredits;
      DiamondsManager.getInstance().setCredits(newCount);
      pendingCredits = -1;
    }
  }

  /**
   * Static so callbacks holding only the fragment can open the dialog; the dialog's events are
   * sent back through InAppDialogCallback.
   */
  public static void showPriceDialog(InAppFragment f) {
    PriceDialog d = new PriceDialog(f.activity, f.signDays);
    d.listener = new InAppDialogCallback(f);
    d.show();
  }

  @Override
  public void onBillingResult(String tag, int requestCode, String result) { BillingCallbackDefaults.onBillingResult(this, tag, requestCode, result); }

  @Override
  public void onDetailsLoaded(List<l_2> callResults) { BillingCallbackDefaults.onDetailsLoaded(this, callResults); }
}
