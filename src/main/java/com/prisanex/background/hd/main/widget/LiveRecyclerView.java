/*
 * Touch handling here decides whether a gesture stays with this list or goes to the parent. On
 * ACTION_DOWN the parent is told not to intercept. On each move before this list starts dragging,
 * the gesture stays here when it is mostly vertical or when the list can still scroll horizontally
 * that way; otherwise the parent may take it. Up and cancel hand control back to the parent.
 * Construction swaps in a custom nested-scrolling helper by reflection, and vertical overscroll is
 * capped by a dimension resource.
 */
package com.prisanex.background.hd.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;

import app.util.BundleUtils;

import java.lang.reflect.Field;

public class LiveRecyclerView extends RecyclerView {
    private int startX;
    private int startY;
    private static final String TAG = LiveRecyclerView.class.getSimpleName();
    /**
     * Nearest ancestor RecyclerView, found lazily on the first setParentViewpagerCanScroll call
     * and cached after that.
     */
    private RecyclerView viewPagerRecycler;

    public LiveRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LiveRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    /**
     * Walks up the parent chain recursively and returns the first RecyclerView ancestor. It
     * returns null at the root or at a parent that is not a View; starting from this view, it
     * never returns the view itself.
     */
    private RecyclerView getViewPagerRecycler(View root){
        if (root == null) {
            return null;
        }
        ViewParent parent = root.getParent();
        if (parent !=null) {
            if (parent instanceof RecyclerView) {
                return (RecyclerView) parent;
            } else if (parent instanceof View) {
                return getViewPagerRecycler((View) parent);
            }
        }
        return null;
    }

    private void init() {
        // 通过反射替换内部的嵌套滑动辅助类
        try {
            // If the field lookup or the assignment throws, the trace is printed and RecyclerView
            // keeps its own helper.
            Field declaredField = RecyclerView.class.getDeclaredField("mScrollingChildHelper");
            declaredField.setAccessible(true);
            LiveNestedScrollingChildHelper helper = new LiveNestedScrollingChildHelper(this);
            // Reads the current nested-scrolling flag before the swap, so the new helper starts
            // with the same enabled state.
            helper.setNestedScrollingEnabled(isNestedScrollingEnabled());
            declaredField.set(this, helper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        isLayoutSuppressed();
        return super.onTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下的位置
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);// 交给子view执行
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算滑动的距离
                int endX = (int) ev.getX();
                int endY = (int) ev.getY();

                int disX = Math.abs(endX - startX);
                int disY = Math.abs(endY - startY);

                // Once this list is dragging, moves no longer change the parent's permission; the
                // last decision holds until up or cancel.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    // Vertical distance counts ten times more than horizontal. For disX=50 and
                    // disY=6, 60>50 keeps the gesture here. For disX=100 and disY=5, 50<100, so
                    // the horizontal check decides.
                    if (disY * 10 > disX) {
                        getParent().requestDisallowInterceptTouchEvent(true);// 交给子view执行
                    } else {
                        // 判断是否可以左右滑动
                        if (canScrollHorizontally(startX - endX)) {
                            getParent().requestDisallowInterceptTouchEvent(true);// 交给子view执行
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);// 交给父view执行
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * true switches the ancestor's LinearLayoutManager to HORIZONTAL and false to VERTICAL.
     * Nothing happens with no ancestor or another manager type, and exceptions are swallowed.
     */
    public void setParentViewpagerCanScroll(boolean can ){
        try {
            if (viewPagerRecycler == null) {
                viewPagerRecycler = getViewPagerRecycler(this);
            }
            if (viewPagerRecycler != null) {
                RecyclerView.LayoutManager layoutManager = viewPagerRecycler.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).setOrientation(can ? HORIZONTAL : VERTICAL);
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // 纵向最大回弹距离使用固定的尺寸资源
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, (int) BundleUtils.getDimension(R.dimen.overscrollmax), isTouchEvent);
    }
}
