package com.prisanex.background.hd.discover.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

/**
 * Binds the one view of CommentContainerFragment; construction must happen on the UI thread
 * because it reads from the view tree.
 */
public class CommentContainerFragment_ViewBinding implements Unbinder {

    @UiThread
    public CommentContainerFragment_ViewBinding(CommentContainerFragment target, View source) {
        // The view with id fl_second_container must exist in source and be a FrameLayout. The
        // quoted field name is used only to describe a failed lookup.
        target.mFlSecondContainer = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.fl_second_container, "field 'mFlSecondContainer'"), R.id.fl_second_container, "field 'mFlSecondContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Nothing is kept here: the fields live on the target and no listener was set.
    }
}
