/*
 * Wires a Share4Dialog to its inflated layout. The constructor looks up each view by resource id
 * and casts it into the dialog's fields. Clicks on eight of these views go to the dialog's single
 * onClick(View), which must tell them apart by the view it receives. The eight clickable views are
 * also kept in this object's own fields so that unbind can detach their listeners. unbind may run
 * only once; after it, the dialog's bound fields and these references are null.
 */
package com.prisanex.background.hd._4d.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Share4Dialog_ViewBinding implements Unbinder {
  /**
   * Each view* field holds a clickable view only so that unbind can clear its listener; none of
   * them is read anywhere else in this class.
   */
  public View viewShareAlbum;

  public View viewShareTiktok;

  public View viewShareFB;

  public View viewShareIns;

  public View viewShareSystem;

  public View viewReport;

  public View viewCancel;

  public View viewOnClick;

  /**
   * The dialog being bound. It becomes null in unbind, which is how a second unbind call is
   * detected.
   */
  private Share4Dialog target;

  @UiThread
  public Share4Dialog_ViewBinding(Share4Dialog target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws an exception that quotes the description string when the id is not
    // found in source. castView does the same when the view has the wrong type, so a layout
    // mismatch shows up here rather than as a null field later.
    view = Utils.findRequiredView(source, 2131297081, "field 'mShareAlbum' and method 'onClick'");
    target.mShareAlbum = Utils.castView(view, 2131297081, "field 'mShareAlbum'", LinearLayout.class);
    viewShareAlbum = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297085, "field 'mShareTiktok' and method 'onClick'");
    target.mShareTiktok = Utils.castView(view, 2131297085, "field 'mShareTiktok'", LinearLayout.class);
    viewShareTiktok = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297082, "field 'mShareFB' and method 'onClick'");
    target.mShareFB = Utils.castView(view, 2131297082, "field 'mShareFB'", LinearLayout.class);
    viewShareFB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297083, "field 'mShareIns' and method 'onClick'");
    target.mShareIns = Utils.castView(view, 2131297083, "field 'mShareIns'", LinearLayout.class);
    viewShareIns = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297084, "field 'mShareSystem' and method 'onClick'");
    target.mShareSystem = Utils.castView(view, 2131297084, "field 'mShareSystem'", LinearLayout.class);
    viewShareSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297073, "field 'mLlReport' and method 'onClick'");
    target.mLlReport = Utils.castView(view, 2131297073, "field 'mLlReport'", LinearLayout.class);
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297036, "field 'mLlCancel' and method 'onClick'");
    target.mLlCancel = Utils.castView(view, 2131297036, "field 'mLlCancel'", LinearLayout.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here through the republish text, views are bound as fields only and get no click
    // listener, so unbind only nulls their fields.
    view = Utils.findRequiredView(source, 2131297060, "field 'mllNotInterested'");
    target.mllNotInterested = Utils.castView(view, 2131297060, "field 'mllNotInterested'", LinearLayout.class);
    view = Utils.findRequiredView(source, 2131297657, "field 'spaceSeparate'");
    target.spaceSeparate = Utils.castView(view, 2131297657, "field 'spaceSeparate'", Space.class);
    view = Utils.findRequiredView(source, 2131297654, "field 'spaceSecondOne'");
    target.spaceSecondOne = Utils.castView(view, 2131297654, "field 'spaceSecondOne'", Space.class);
    view = Utils.findRequiredView(source, 2131297656, "field 'spaceSecondTwo'");
    target.spaceSecondTwo = Utils.castView(view, 2131297656, "field 'spaceSecondTwo'", Space.class);
    view = Utils.findRequiredView(source, 2131297655, "field 'spaceSecondThree'");
    target.spaceSecondThree = Utils.castView(view, 2131297655, "field 'spaceSecondThree'", Space.class);
    view = Utils.findRequiredView(source, 2131297653, "field 'spaceSecondFour'");
    target.spaceSecondFour = Utils.castView(view, 2131297653, "field 'spaceSecondFour'", Space.class);
    view = Utils.findRequiredView(source, 2131296924, "field 'mIvRePublish'");
    target.mIvRePublish = Utils.castView(view, 2131296924, "field 'mIvRePublish'", ImageView.class);
    view = Utils.findRequiredView(source, 2131298237, "field 'mTvRepublish'");
    target.mTvRepublish = Utils.castView(view, 2131298237, "field 'mTvRepublish'", TextView.class);
    // This view has no field on the dialog. It is bound only for its click handler and kept in
    // viewOnClick so that unbind can detach it.
    view = Utils.findRequiredView(source, 2131298021, "method 'onClick'");
    viewOnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read and this.target is nulled before anything is cleared, so a second call
    // throws instead of clearing again.
    Share4Dialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mShareAlbum = null;
    target.mShareTiktok = null;
    target.mShareFB = null;
    target.mShareIns = null;
    target.mShareSystem = null;
    target.mLlReport = null;
    target.mLlCancel = null;
    target.mllNotInterested = null;
    target.spaceSeparate = null;
    target.spaceSecondOne = null;
    target.spaceSecondTwo = null;
    target.spaceSecondThree = null;
    target.spaceSecondFour = null;
    target.mIvRePublish = null;
    target.mTvRepublish = null;
    // Removing the listeners drops the anonymous listener objects, which capture the dialog
    // through the constructor's target parameter.
    viewShareAlbum.setOnClickListener(null);
    viewShareAlbum = null;
    viewShareTiktok.setOnClickListener(null);
    viewShareTiktok = null;
    viewShareFB.setOnClickListener(null);
    viewShareFB = null;
    viewShareIns.setOnClickListener(null);
    viewShareIns = null;
    viewShareSystem.setOnClickListener(null);
    viewShareSystem = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOnClick.setOnClickListener(null);
    viewOnClick = null;
  }
}
