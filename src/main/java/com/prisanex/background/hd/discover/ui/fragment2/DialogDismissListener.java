/*
 * A stateless positive-button handler that dismisses whichever dialog calls it, so the one
 * INSTANCE can serve every dialog.
 */
package com.prisanex.background.hd.discover.ui.fragment2;

import android.view.View;

import com.prisanex.background.hd.main.dialog.BaseDialogFragment;

public final class DialogDismissListener implements BaseDialogFragment.PositiveButtonListener {
  public static final DialogDismissListener INSTANCE = new DialogDismissListener();

  @Override
  public final void onButtonClick(View view, BaseDialogFragment baseDialogFragment) {
    baseDialogFragment.dismiss();
  }
}
