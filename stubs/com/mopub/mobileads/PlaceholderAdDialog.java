// Stand-in for the MoPub ads SDK (outside ad network, not rebuilt): the full-screen placeholder
// that its interstitials and rewarded videos show, a dark screen marked "Ad" with a close button.
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class PlaceholderAdDialog extends Dialog {
    PlaceholderAdDialog(Activity activity, String label, Runnable onClick) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.BLACK);
        TextView ad = new TextView(activity);
        ad.setText(label);
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(32);
        ad.setOnClickListener(v -> onClick.run());
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dismiss());
        layout.addView(ad);
        layout.addView(close);
        setContentView(layout);
    }
}
