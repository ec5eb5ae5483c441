/*
 * Binds BaseNormalFragment's empty-page view. The superclass binds its own views first. The
 * rl_empty_page view is then looked up, kept in emptyPageView, and wired to the fragment's onClick
 * through a debouncing listener.
 */
package com.prisanex.background.hd.setting.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import com.prisanex.background.hd.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseNormalFragment_ViewBinding extends AbsTabFragment_ViewBinding {
  public View emptyPageView;

  @UiThread
  public BaseNormalFragment_ViewBinding(BaseNormalFragment target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.rl_empty_page, "method 'onClick'");
    emptyPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }
}
