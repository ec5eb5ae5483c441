package app.dialog;

import android.view.View;

import com.prisanex.background.hd.main.dialog.TreasureBoxDialog;

import app.ui.listener.flip.CardFlipAnimation;

/**
 * When the treasure card turns edge-on, its back image goes, so the front shows for the rest of
 * the turn.
 */
public final class TreasureBoxListener implements CardFlipAnimation.FlipListener {
    public final TreasureBoxDialog dialog;

    public TreasureBoxListener(TreasureBoxDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEdgeOn() {
        if (dialog.mCardReverseBg != null) {
            dialog.mCardReverseBg.setVisibility(View.INVISIBLE);
        }
    }
}
