/*
 * Connects TestAddCreditActivity to its layout. The constructor looks up each required view in the
 * given root and assigns seven of them, including the switch, to the activity's fields. It gives
 * eleven views a debouncing click listener that forwards to the activity's single onViewClicked,
 * and keeps a reference to each of those views so unbind can later remove the listeners. The
 * constructor must run after the activity's content view is set, since every lookup is required.
 */
package com.prisanex.background.hd.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TestAddCreditActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields receive the views and whose onViewClicked handles every click.
   */
  public TestAddCreditActivity target;

  public View add1000View;
  public View clearSignView;
  public View fbLoginView;
  public View loginOutView;
  public View adView;
  public View clearAllView;
  public View backView;
  public View googleLoginView;
  public View loginDialogView;

  public View logoffView;


  public View pushView;
  /**
   * Utils.findRequiredView throws if an id is missing from source; the description string names
   * the field or method in that error.
   */
  @UiThread
  public TestAddCreditActivity_ViewBinding(TestAddCreditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_1000, "field 'btnAdd1000' and method 'onViewClicked'");
    // castView also fails if the view found is not a Button.
    target.btnAdd1000 = Utils.castView(view, R.id.btn_add_1000, "field 'btnAdd1000'", Button.class);
    add1000View = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables
    // clicking, so a fast double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, so onViewClicked can branch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_sign, "field 'btnClearSign' and method 'onViewClicked'");
    target.btnClearSign = Utils.castView(view, R.id.btn_clear_sign, "field 'btnClearSign'", Button.class);
    clearSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_all, "field 'btnClearAll' and method 'onViewClicked'");
    target.btnClearAll = Utils.castView(view, R.id.btn_clear_all, "field 'btnClearAll'", Button.class);
    clearAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ad, "field 'btnAd' and method 'onViewClicked'");
    target.btnAd = Utils.castView(view, R.id.btn_ad, "field 'btnAd'", Button.class);
    adView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The switch is only assigned and gets no click listener; the activity attaches its change
    // listener in onCreate.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.btn_play_list, "field 'mSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.btn_login_fb, "field 'mBtnFb' and method 'onViewClicked'");
    target.mBtnFb = Utils.castView(view, R.id.btn_login_fb, "field 'mBtnFb'", Button.class);
    fbLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_google, "field 'mBtnGoogle' and method 'onViewClicked'");
    target.mBtnGoogle = Utils.castView(view, R.id.btn_login_google, "field 'mBtnGoogle'", Button.class);
    googleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back, logout, login dialog, logoff and push views have no field in the activity; they
    // are looked up only so their clicks can be handled.
    view = Utils.findRequiredView(source, R.id.fl_add_credit_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_login_out, "method 'onViewClicked'");
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_login_dialog, "method 'onViewClicked'");
    loginDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });


    view = Utils.findRequiredView(source, R.id.btn_logoff, "method 'onViewClicked'");
    logoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Push is the last of the eleven click bindings. unbind clears them in a different order,
    // which does not matter because each binding is independent.
    view = Utils.findRequiredView(source, R.id.btn_push, "method 'onViewClicked'");
    pushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

    /**
     * Each view's listener is removed and its reference dropped, and the null checks make a second
     * call do nothing.
     */
    @Override
    public void unbind() {
        if (add1000View != null) {
            add1000View.setOnClickListener(null);
            add1000View = null;
        }
        if (clearSignView != null) {
            clearSignView.setOnClickListener(null);
            clearSignView = null;
        }
        if (fbLoginView != null) {
            fbLoginView.setOnClickListener(null);
            fbLoginView = null;
        }
        if (loginOutView != null) {
            loginOutView.setOnClickListener(null);
            loginOutView = null;
        }
        if (adView != null) {
            adView.setOnClickListener(null);
            adView = null;
        }
        if (clearAllView != null) {
            clearAllView.setOnClickListener(null);
            clearAllView = null;
        }
        if (backView != null) {
            backView.setOnClickListener(null);
            backView = null;
        }
        if (googleLoginView != null) {
            googleLoginView.setOnClickListener(null);
            googleLoginView = null;
        }
        if (loginDialogView != null) {
            loginDialogView.setOnClickListener(null);
            loginDialogView = null;
        }
        if (logoffView != null) {
            logoffView.setOnClickListener(null);
            logoffView = null;
        }
        if (pushView != null) {
            pushView.setOnClickListener(null);
            pushView = null;
        }
    }
}
