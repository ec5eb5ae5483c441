/*
 * Converts between fling velocity and travel distance with a power curve. Constructing an instance
 * sets the shared static physicalCoeff from screen density, so one must be created before either
 * method is used.
 */
package app.ui.listener;

import android.content.Context;
import android.view.ViewConfiguration;

public class FlingDecelerator {
    public static double decelerationRate = ((double) ((float) (Math.log(0.78d) / Math.log(0.9d))));
    public static float physicalCoeff;
    public static float scrollFriction = ViewConfiguration.getScrollFriction();

    public FlingDecelerator(Context context) {
        physicalCoeff = (((context.getResources().getDisplayMetrics().density * 160.0f) * 386.0878f) * ((float) 0.84d));
    }

    public double getSplineFlingDistance(int velocity) {
        // distance = k * (0.35|v| / k)^(r / (r - 1)), with k = scrollFriction * physicalCoeff and
        // r about 2.358; a velocity of 0 gives 0.
        return Math.exp(decelerationRate / (decelerationRate - 1.0d) * Math.log((double) ((0.35f * ((float) Math.abs(velocity))) / (scrollFriction * physicalCoeff)))) * ((double) (scrollFriction * physicalCoeff));
    }

    public int getSplineFlingVelocity(double distance) {
        // Inverts getSplineFlingDistance.
        return Math.abs((int) (Math.exp((Math.log(distance / ((double) (scrollFriction * physicalCoeff))) * (decelerationRate - 1.0d)) / decelerationRate) * scrollFriction * physicalCoeff / 0.35f));
    }
}
