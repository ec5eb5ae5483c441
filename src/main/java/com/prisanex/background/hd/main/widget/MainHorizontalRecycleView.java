/*
 * RecyclerView subclass with no behavior of its own; both constructors pass straight to the
 * superclass, so it acts exactly like a plain RecyclerView.
 */
package com.prisanex.background.hd.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MainHorizontalRecycleView extends RecyclerView {

    public MainHorizontalRecycleView(@NonNull Context context) {
        super(context);
    }

    public MainHorizontalRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


}
