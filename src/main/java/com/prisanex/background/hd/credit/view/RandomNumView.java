/*
 * Row of three digit wheels, each offering 0 through 9 and showing one item at a time, that
 * together display a three-digit number starting at 000. Setup happens once the layout is
 * inflated. The view swallows every touch, so the wheels cannot be scrolled by hand.
 */
package com.prisanex.background.hd.credit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.credit.view.wheelview.WheelView;

import app.wallpaper.purchase.wheel.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class RandomNumView extends LinearLayout {
    public WheelView firstWheel;
    public WheelView secondWheel;
    public WheelView thirdWheel;

    public List<String> firstWheelItems = new ArrayList<>();
    public List<String> secondWheelItems = new ArrayList<>();
    public List<String> thirdWheelItems = new ArrayList<>();

    public RandomNumView(Context context) {
        super(context);
    }

    public RandomNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RandomNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        firstWheel = findViewById(R.id.first_wheel);
        secondWheel = findViewById(R.id.second_wheel);
        thirdWheel = findViewById(R.id.third_wheel);

        // Each list holds the strings "0" to "9", so a wheel's item index equals the digit it
        // shows; index 7, for example, reads "7".
        for (int i=0; i<=9; i++) {
            firstWheelItems.add(i+"");
        }
        for (int i=0; i<=9; i++) {
            secondWheelItems.add(i+"");
        }
        for (int i=0; i<=9; i++) {
            thirdWheelItems.add(i+"");
        }

        firstWheel.setTextSize(24);
        firstWheel.setLineSpacingMultiplier(2);
        firstWheel.setDividerType(WheelView.DividerType.WRAP);
        // With one visible item, each wheel becomes a single-digit window rather than a scrolling
        // list.
        firstWheel.setItemsVisibleCount(1);

        secondWheel.setTextSize(24);
        secondWheel.setLineSpacingMultiplier(2);
        secondWheel.setDividerType(WheelView.DividerType.WRAP);
        secondWheel.setItemsVisibleCount(1);

        thirdWheel.setTextSize(24);
        thirdWheel.setLineSpacingMultiplier(2);
        thirdWheel.setDividerType(WheelView.DividerType.WRAP);
        thirdWheel.setItemsVisibleCount(1);

        firstWheel.setAdapter(new ArrayWheelAdapter<>(firstWheelItems));
        secondWheel.setAdapter(new ArrayWheelAdapter<>(secondWheelItems));
        thirdWheel.setAdapter(new ArrayWheelAdapter<>(thirdWheelItems));
        // Index 0 selects "0" on every wheel, so the row reads 000 until code moves the wheels.
        firstWheel.setCurrentItem(0);
        secondWheel.setCurrentItem(0);
        thirdWheel.setCurrentItem(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return true;
    }
}
