package app.guide.page;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import app.guide.GuidePage;

/**
 * A guide page whose view the host inflates and sets.
 */
public class GuidePageImpl implements GuidePage {
    public View view;
    public int type;
    public int position;
    public int gravity = Gravity.CENTER_HORIZONTAL;
    public int margin;

    @Override
    public View getView(LayoutInflater inflater) {
        return view;
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getMargin() {
        return margin;
    }
}
