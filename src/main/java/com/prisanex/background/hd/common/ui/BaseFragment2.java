/*
 * Fragment base that inflates getLayoutRes, optionally binds ButterKnife, then runs initView and
 * initData once the view exists, and optionally subscribes to EventBus from onCreate to onDestroy.
 * It also keeps its own back stack. goToFragment* replace a container and push onto the
 * FragmentManager back stack, addFragment adds on top, and backFragment undoes whichever was used,
 * as recorded in fragmentAddType, which survives state saving. Clicks within 500 ms of the last
 * accepted one are dropped. Children shown through showChildFragment are tracked in showedChildren
 * and capped at STARTED.
 */
package com.prisanex.background.hd.common.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 基类Fragment，处理了点击事件，EventBus的注册和解绑定
 */
public abstract class BaseFragment2 extends Fragment implements View.OnClickListener {
    /**
     * True until the first onViewCreated has finished initView and initData, so both methods can
     * tell a first build from a later one.
     */
    public boolean isFirstCreate = true;

    /**
     * Animation keys that goToFragment maps to a set of four transition animations each, or to
     * none for ANI_NO.
     */
    public static final String ANI_SLIDE_ALL = "BaseFragment.ANI_SLIDE_ALL";
    public static final String ANI_ALPHA_IN = "BaseFragment.ANI_ALPHA_IN";
    public static final String ANI_BOTTOM_ENTRY = "BaseFragment.ANI_BOTTOM_ENTRY";
    public static final String ANI_NO = "BaseFragment.ANI_NO";

    /**
     * Written onto the target fragment by the navigation methods and read by backFragment: 1 means
     * pop the back stack, 0 means remove the fragment directly.
     */
    public static final int ADD_TYPE_ADD = 0;
    public static final int ADD_TYPE_BACK_STACK = 1;
    /**
     * Set in onViewCreated and used by findViewById; null before the view exists.
     */
    public View mRootView;
    public int fragmentAddType;
    /**
     * Set to true by goToFragment; this class never reads it.
     */
    public boolean shouldGetBackPress;

    /**
     * 当前页面显示的子Fragment
     */
    private List<BaseFragment2> showedChildren = new ArrayList<>();

    /**
     * onResume 400ms 后置为true，之后才允许返回
     */
    private boolean isFastClick;

    /**
     * Bundle key under which onSaveInstanceState keeps fragmentAddType, so a recreated fragment
     * still knows how to go back.
     */
    private static final String KEY_SAVE_FRAGMENT_ADD_TYPE = "keySaveFragmentAddType";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A saved value replaces the field; when the key is absent, the current value stays.
            fragmentAddType = savedInstanceState.getInt(KEY_SAVE_FRAGMENT_ADD_TYPE, fragmentAddType);
        }
        // Subclass hook called on every create, before EventBus registration; either bundle may be
        // null.
        getArgumentsDataAndSaveInstance(getArguments(), savedInstanceState);
        if (enableEventBus()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        if (enableButterKnife()) {
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        initView(mRootView);
        initData();
        // Cleared only after initView and initData, so it reads true inside both on the first
        // build.
        isFirstCreate = false;
    }

    public void getArgumentsDataAndSaveInstance(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
    }

    /**
     * 返回布局
     *
     * @return 布局Id
     */
    public abstract int getLayoutRes();

    public void initData() {
    }

    /**
     * 初始view
     *
     * @param rootView 根布局
     */
    public abstract void initView(View rootView);

    /**
     * 是否開啓butterKnife
     *
     * @return 是否开启
     */
    public boolean enableButterKnife() {
        return false;
    }

    /**
     * 是否开启eventBus
     *
     * @return true开启, false不开启
     */
    public boolean enableEventBus() {
        return false;
    }

    /** The activity this fragment is attached to, or null. */
    public androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    public boolean isAlive() {
        return getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()
                && !getLifecycleActivity().isDestroyed() && isAdded() && !isRemoving() && !isDetached();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only while enableEventBus still returns true, so the flag must not change
        // during the fragment's life or the subscription outlives it.
        if (enableEventBus()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private long lastClickTime;

    @Override
    public void onClick(View view) {
        long time = System.currentTimeMillis();

        // A tap 499 ms after the last accepted one is dropped and does not move lastClickTime.
        // Taps at 0, 300 and 600 ms therefore let through the ones at 0 and 600.
        if (time - lastClickTime < 500) {
            return;
        }
        lastClickTime = time;
        onIntervalClick(view);
    }

    /**
     * 过滤500ms内重复点击后的点击事件
     */
    public void onIntervalClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // backFragment does nothing until 400 ms after the first resume; once set, the flag stays
        // true for this instance.
        new Handler().postDelayed(() -> isFastClick = true, 400);
    }

    // 添加Fragment自己模拟ActivityStack
    public void goToFragmentSlide(@IdRes int containerId, BaseFragment2 addFragment, String tag) {
        goToFragment(containerId, addFragment, tag, ANI_SLIDE_ALL);
    }

    // 添加Fragment自己模拟ActivityStack
    public void goToFragmentSlide(FragmentManager fragmentManager, @IdRes int containerId, BaseFragment2 addFragment, String tag) {
        goToFragment(fragmentManager, containerId, addFragment, tag, ANI_SLIDE_ALL);
    }

    public void goToFragmentAlpha(@IdRes int containerId, BaseFragment2 addFragment, String tag) {
        goToFragment(containerId, addFragment, tag, ANI_ALPHA_IN);
    }

    public void goToFragmentBottom(FragmentManager fragmentManager, @IdRes int containerId, BaseFragment2 addFragment, String tag) {
        goToFragment(fragmentManager, containerId, addFragment, tag, ANI_BOTTOM_ENTRY);
    }

    public void goToFragmentNoAni(@IdRes int containerId, BaseFragment2 addFragment, String tag) {
        goToFragment(containerId, addFragment, tag, ANI_NO);
    }

    // 也是使用Fragment自己模拟ActivityStack
    private void goToFragment(@IdRes int containerId, BaseFragment2 addFragment, String tag, String animName) {
        // Without an activity there is no FragmentManager, so the navigation is skipped.
        if (getLifecycleActivity() == null)
            return;
        goToFragment(getLifecycleActivity().getSupportFragmentManager(), containerId, addFragment, tag, animName);
    }

    private void goToFragment(FragmentManager fragmentManager, @IdRes int containerId, BaseFragment2 addFragment,
                              String tag, String anim) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Each key maps to a case number. An unknown key stays -1 and the transaction runs with no
        // custom animations, as ANI_NO does.
        int curAnim = -1;
        switch (anim) {
            case ANI_SLIDE_ALL:
                curAnim = 0;
                break;
            case ANI_ALPHA_IN:
                curAnim = 1;
                break;
            case ANI_BOTTOM_ENTRY:
                curAnim = 2;
                break;
            case ANI_NO:
                curAnim = 3;
                break;
        }
        switch (curAnim) {
            case 0:
                transaction.setCustomAnimations(2130772010, 2130772011,
                        2130772009, 2130772012);
                break;
            case 1:
                transaction.setCustomAnimations(2130772000, 2130772002,
                        2130772007, 2130772008);
                break;
            case 2:
                transaction.setCustomAnimations(2130772001, 2130772005,
                        2130772005, 2130772006);
                break;
            case 3:
                break;
        }

        // replace puts the new fragment in containerId in place of the current one, and
        // addToBackStack(tag) lets popBackStack bring the old one back. commitAllowingStateLoss
        // lets the commit run even after state was saved, but that commit can be lost on restore.
        transaction.addToBackStack(tag)
                .replace(containerId, addFragment)
                .commitAllowingStateLoss();

        // Tells the new fragment's backFragment to pop the back stack rather than remove itself.
        addFragment.setFragmentAddType(ADD_TYPE_BACK_STACK);
        addFragment.setShouldGetBackPress(true);
    }

    public void addFragment(@IdRes int containerId, BaseFragment2 addFragment, String tag) {
        if (getLifecycleActivity() == null)
            return;

        // Adds on top of whatever is in containerId with no back stack entry, so backFragment
        // later removes it in a plain transaction.
        getLifecycleActivity().getSupportFragmentManager().beginTransaction()
                .add(containerId, addFragment, tag)
                .show(addFragment)
                .commitAllowingStateLoss();

        addFragment.setFragmentAddType(ADD_TYPE_ADD);
    }

    public void backFragment() {
        if (getLifecycleActivity() == null) {
            return;
        }

        // Back requests before the 400 ms delay after resume are ignored.
        if (isFastClick) {
            backFragment(getLifecycleActivity().getSupportFragmentManager());
        }

    }

    public void backFragment(FragmentManager fragmentManager) {

        // A back-stack fragment pops the top entry, or finishes the activity when the stack is
        // empty. An added fragment removes itself. A fragment never passed through these methods
        // keeps the default 0 and so also removes itself; other values do nothing.
        if (fragmentAddType == ADD_TYPE_BACK_STACK) {

            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
                Flowable.timer(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableSubscriber<Long>() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onNext(Long aLong) {

                            }
                        });
            } else {
                getLifecycleActivity().finish();
            }
        } else if (fragmentAddType == ADD_TYPE_ADD) {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public void removeChildFragment(BaseFragment2 fragment) {
        // Works on the child manager, so only fragments nested in this one are touched. The
        // fragment leaves showedChildren even if it was never added.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragment.isAdded()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        showedChildren.remove(fragment);
    }

    public void showChildFragment(@IdRes int containerId, BaseFragment2 fragment, String tag) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // An already-added fragment is replaced into containerId and a new one is added. Either
        // way setMaxLifecycle caps it at STARTED, so this transaction never resumes it.
        if (fragment.isAdded()) {
            fragmentTransaction.replace(containerId, fragment, tag).show(fragment);
        } else {
            fragmentTransaction.add(containerId, fragment, tag).show(fragment);
        }
        fragmentTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
        // The contains check keeps each child in showedChildren at most once.
        if (!showedChildren.contains(fragment)) {
            showedChildren.add(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void setFragmentAddType(int addType) {
        fragmentAddType = addType;
    }

    public void setShouldGetBackPress(boolean shouldGetBackPress) {
        this.shouldGetBackPress = shouldGetBackPress;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the back behaviour after recreation.
        outState.putInt(KEY_SAVE_FRAGMENT_ADD_TYPE, fragmentAddType);
    }

    /**
     * Searches only under mRootView and returns null before onViewCreated or for View.NO_ID. The
     * cast to T is unchecked, so a wrong type fails at the caller.
     */
    public final <T extends View> T findViewById(@IdRes int id) {
        if (id == View.NO_ID || mRootView == null) {
            return null;
        }
        return mRootView.findViewById(id);
    }
}
