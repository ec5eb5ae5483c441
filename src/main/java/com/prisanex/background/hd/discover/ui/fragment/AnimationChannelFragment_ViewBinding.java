/*
 * Binds AnimationChannelFragment's three views. The constructor looks up the grid, the loading
 * view and the error stub by id and stores each, type-checked, into the fragment's public fields.
 * It keeps the fragment so that unbind can later clear those fields. It attaches no listeners.
 */
package com.prisanex.background.hd.discover.ui.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.widget.LoadingView;

import butterknife.internal.Utils;

public class AnimationChannelFragment_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the fragment; null once unbound.
     */
    private AnimationChannelFragment target;

    @UiThread
    public AnimationChannelFragment_ViewBinding(AnimationChannelFragment target, View view) {
        this.target = target;
        // castView throws if the view found is not of the given class, naming the field in the
        // message.
        target.rcvAnimationChannel = Utils.castView(
                Utils.findRequiredView(view,R.id.rcvAnimationChannel,"field 'rcvAnimationChannel'"),R.id.rcvAnimationChannel,"field 'rcvAnimationChannel'",RecyclerView.class);
        target.loadingAnimationChannel = Utils.castView(Utils.findRequiredView(view, R.id.loadingAnimationChannel, "field 'loadingAnimationChannel'"), R.id.loadingAnimationChannel,
                "field 'loadingAnimationChannel'", LoadingView.class);
        target.vsNetworkError = Utils.castView(
                Utils.findRequiredView(view,R.id.vsNetworkError,"field 'vsNetworkError'"),R.id.vsNetworkError,"field 'vsNetworkError'", ViewStub.class);
    }

    @Override
    public void unbind() {
        // The bound fields on the target are cleared; no listener was set.
        AnimationChannelFragment target = this.target;
        // A repeated unbind returns here, since the target was already cleared by the first call.
        if (target == null) return;
        this.target = null;
        target.rcvAnimationChannel = null;
        target.loadingAnimationChannel = null;
        target.vsNetworkError = null;
    }
}
