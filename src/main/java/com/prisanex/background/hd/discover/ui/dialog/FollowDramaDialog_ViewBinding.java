/*
 * Binds FollowDramaDialog's views. The constructor finds both text views by id, stores
 * tvCancelFollow into the dialog's field, and gives each view a debouncing listener that forwards
 * the tap to the dialog's onClick. Both views are also kept here so that unbind can detach those
 * listeners.
 */
package com.prisanex.background.hd.discover.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FollowDramaDialog_ViewBinding implements Unbinder {

    @UiThread
    public FollowDramaDialog_ViewBinding(FollowDramaDialog target,View view){

       // findRequiredView throws if the layout lacks this id; the description names the field and
       // method in that error.
       View cancelView = Utils.findRequiredView(view,R.id.tvCancelFollow,"field 'mTvCancelFollow' and method 'onClick'");
       target.mTvCancelFollow = Utils.castView(
              cancelView,R.id.tvCancelFollow,"field 'mTvCancelFollow'",TextView.class);
       this.cancelFollowView = cancelView;
       // DebouncingOnClickListener drops a second tap that arrives before the first has been
       // handled, so a double tap does not call onClick twice.
       this.cancelFollowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0){
                target.onClick(p0);
            }
        });
        this.dismissView = Utils.findRequiredView(view,R.id.tvNotFollow,"method 'onClick'");
        this.dismissView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0){
                target.onClick(p0);
            }
        });
    }

    public View cancelFollowView;
    public View dismissView;

    /**
     * Meant to run once: it clears both references, so both listeners are gone afterwards.
     */
    @Override
    public void unbind() {
        cancelFollowView.setOnClickListener(null);
        cancelFollowView = null;
        dismissView.setOnClickListener(null);
        dismissView = null;
    }
}
