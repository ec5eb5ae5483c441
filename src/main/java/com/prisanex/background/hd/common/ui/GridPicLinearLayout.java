/*
 * Builds, in code, a horizontal row of four equal square tiles. Each tile is a FrameLayout
 * stacking a masked, center-cropped image, a centered bold white text and a hidden 24dp select
 * mark at the start edge. As a LuckyTimer listener it writes either the formatted remaining time
 * or "Lucky" into countdownText, and does nothing while that field is null.
 */
package com.prisanex.background.hd.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.SearchResultResponse;
import com.prisanex.background.hd.module.LuckyActivity;

import app.startup.LuckyTimer;
import app.wallpaper.util2.WallpaperUtils;

public class GridPicLinearLayout extends LinearLayout implements LuckyTimer.TimerListener{

    public GridPicLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GridPicLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public TextView countdownText;

    /**
     * Called from both constructors. Each call appends four more tiles, since nothing removes the
     * existing ones first.
     */
    public void initViews() {
        FrameLayout viewLayout = null;
        for (int i = 0; i < 4; ++i) {
            viewLayout = new FrameLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only tiles after the first get a start margin, so the row has three 8dp gaps, 24dp
            // in total.
            if (i > 0) {
                layoutParams.setMarginStart((int) WallpaperUtils.dpToPx(8.0F));
            }
            addView(viewLayout, layoutParams);

            ImageView ivItem = new ImageView(getContext());
            ivItem.setColorFilter(getResources().getColor(R.color.color_mask));
            // Side length of each square image: screen width minus 48dp, split four ways with
            // integer division. At 1080px wide and density 3, 48dp is 144px, so each side is (1080
            // - 144) / 4 = 234px.
            int gridItemHeight = (int) (WallpaperUtils.getScreenWidth(getContext()) - WallpaperUtils.dpToPx(48.0F))/4;
            FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(
                    gridItemHeight, gridItemHeight);
            ivItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemParams.gravity = Gravity.CENTER;
            viewLayout.addView(ivItem, itemParams);

            // MATCH_PARENT height plus centered gravity keep the text vertically centered over the
            // image inside the tile.
            FrameLayout.LayoutParams countdownLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            TextView counddown = new TextView(getContext());
            countdownLayoutParams.gravity = Gravity.CENTER;
            counddown.setTextColor(Color.WHITE);
            counddown.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            counddown.setGravity(Gravity.CENTER);
            // All four tiles reuse this id and the select mark's. A findViewById on this row returns
            // only the first tile's view, so look up each one through its own FrameLayout. The ids
            // are the ones DIYViewHolder looks up (0x7f090547 text, 0x7f090546 mark).
            counddown.setId(R.id.id_7f090547);
            viewLayout.addView(counddown, countdownLayoutParams);

            FrameLayout.LayoutParams selectParams = new FrameLayout.LayoutParams(
                    (int) WallpaperUtils.dpToPx(24.0F), (int) WallpaperUtils.dpToPx(24.0F));
            selectParams.gravity = Gravity.START;
            ImageView ivSelect = new ImageView(getContext());
            ivSelect.setImageResource(R.drawable.ic_search_select);
            ivSelect.setId(R.id.id_7f090546);
            ivSelect.setVisibility(INVISIBLE);
            viewLayout.addView(ivSelect, selectParams);
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onDataChanged(SearchResultResponse data) {

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * A negative restTime counts as the countdown having run out and shows "Lucky"; zero and above
     * go through LuckyActivity.formatTime. The null check makes this a no-op until countdownText
     * is assigned, since initViews never sets it.
     */
    @Override
    public void onTimeChanged(long restTime) {
        if (countdownText == null)
            return;
        if (restTime < 0) {
            countdownText.setText("Lucky");
        } else {
            String formatTime = LuckyActivity.formatTime(restTime);
            countdownText.setText(formatTime);
        }
    }

    /**
     * A failed load shows the same "Lucky" text as an expired countdown, again only once
     * countdownText is non-null.
     */
    @Override
    public void onLoadDataFail() {
        if (countdownText == null)
            return;
        countdownText.setText("Lucky");
    }
}
