/*
 * One-shot layout pass for Share4Dialog. After layout has run, it gives each of the four
 * second-row spaces the measured width of spaceSeparate, then unregisters itself.
 */
package app.ui.comment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Space;

import com.prisanex.background.hd._4d.ui.dialog.Share4Dialog;

public class Share4DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Share4Dialog dialog;

    public Share4DialogLayoutListener(Share4Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        // The width is known only after layout; read any earlier, it would be 0.
        int dw = this.dialog.spaceSeparate.getWidth();
        Space[] spaces = new Space[]{this.dialog.spaceSecondOne, this.dialog.spaceSecondTwo, this.dialog.spaceSecondThree, this.dialog.spaceSecondFour};

        for (Space sp : spaces) {
            ViewGroup.LayoutParams lp = sp.getLayoutParams();
            lp.width = dw;
            sp.setLayoutParams(lp);
        }

        // Without removal, every setLayoutParams would request another layout and call this
        // listener again.
        this.dialog.spaceSeparate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
