/*
 * Draws an on/off switch from an inflated layout holding a track and a thumb. setChecked stores
 * the state, and updateSwitchState swaps the track drawable and moves the thumb by changing its
 * start margin. Because the thumb's position depends on measured widths, a call made before layout
 * is deferred with post.
 */
package com.prisanex.background.hd.setting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prisanex.background.hd.R;

public class NormalSwitch extends FrameLayout {


    /**
     * Read by updateSwitchState; assigning it directly changes nothing on screen until
     * updateSwitchState runs.
     */
    public boolean checked = false;
    public ImageView thumb;
    public RelativeLayout switchTrack;

    public NormalSwitch(Context context) {
        super(context);
        initViews();
    }

    public NormalSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NormalSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching, then added explicitly, so the view is added to this
        // FrameLayout exactly once.
        View view = inflater.inflate(R.layout.custom_switch_layout, this, false);
        switchTrack = view.findViewById(R.id.switch_track);
        thumb = view.findViewById(R.id.thumb);
        addView(view);
    }

    public final void updateSwitchState() {
        switchTrack.setBackgroundResource(checked ? R.drawable.custom_track_highlight : R.drawable.custom_track);
        // Start margin in pixels; e.g. a 120 px switch with a 40 px thumb gives 120-40-5=75 when
        // checked, and 5 when unchecked.
        int marginStart = checked ? getWidth() - thumb.getWidth() - 5 : 5;
        // The cast needs the thumb's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) thumb.getLayoutParams();
        layoutParams.setMarginStart(marginStart);
        thumb.setLayoutParams(layoutParams);
    }

    public interface OnCheckStateChangeListener {
    }

    public void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Widths are zero before layout, so the update is posted to run after the current layout
        // pass.
        if (getWidth() == 0 || thumb.getWidth() == 0) {
            post(this::updateSwitchState);
        } else {
            updateSwitchState();
        }
    }
}
