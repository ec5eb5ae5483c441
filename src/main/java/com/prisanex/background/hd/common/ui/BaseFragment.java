/*
 * Fragment base that registers itself with the default EventBus in onCreate when enableEventBus
 * returns true. It unregisters in onDestroy whenever it is registered, whatever the flag says.
 */
package com.prisanex.background.hd.common.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 主要封装了EventBus的注册和解绑
 */
public abstract class BaseFragment extends Fragment {

    /** The activity this fragment is attached to, or null. */
    public androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    public boolean isAlive() {
        // Needs an activity and an added fragment that is neither being removed nor detached.
        // Unlike BaseFragment2, it does not check whether the activity is finishing or destroyed.
        return getLifecycleActivity() != null && isAdded() && !isRemoving() && !isDetached();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableEventBus()) {
            // The isRegistered check keeps a second register call from happening, since EventBus
            // throws when the same subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public boolean enableEventBus() {
        return false;
    }
}
