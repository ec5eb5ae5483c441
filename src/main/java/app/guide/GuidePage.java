package app.guide;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One view of a guide, placed by the mask next to the highlighted target: type is the side
 * (2 above, 4 below), position a vertical shift in dp, gravity the horizontal alignment.
 */
public interface GuidePage {
    View getView(LayoutInflater inflater);

    int getGravity();

    int getPosition();

    int getType();

    int getMargin();
}
