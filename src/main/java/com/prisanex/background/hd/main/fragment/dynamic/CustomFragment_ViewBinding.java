/*
 * Fills CustomFragment's three annotated view fields by looking up their ids in the inflated
 * layout; ButterKnife.bind does this through this class. Each findRequiredViewAsType call fails
 * when its id is missing or the view has another type, and names the field in the message. unbind
 * has no body, so nothing is cleared on unbind.
 */
package com.prisanex.background.hd.main.fragment.dynamic;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;

import butterknife.internal.Utils;

public class CustomFragment_ViewBinding implements Unbinder {
  @UiThread
  public CustomFragment_ViewBinding(CustomFragment target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_custom_content, "field 'recyclerView'", RecyclerView.class);
    target.tvImport = Utils.findRequiredViewAsType(source, R.id.tv_custom_import, "field 'tvImport'", TextView.class);
    target.rlNodataContainer = Utils.findRequiredViewAsType(source, R.id.rl_dynamic_container, "field 'rlNodataContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
