/*
 * Turns gyroscope readings into tilt angles for each registered TiltTarget; one shared instance is
 * available through SingletonHolder.instance. register adds a target and, on first use, obtains
 * the SensorManager and starts game-rate gyroscope updates; unregister removes it and stops
 * updates once no targets remain. Each gyroscope event integrates angular velocity over the time
 * since the previous event into each target's x, y and z, and clamps them to the axis limit. The
 * clamped values are then normalized, eased through a PathInterpolator and passed to setAngles.
 * lastTimestamp is carried across events to measure elapsed time, and a value of zero means the
 * next event only primes it.
 */
package app.wallpaper.tilt;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.PathInterpolator;

import app.base.AppContext;

import java.util.HashMap;
import java.util.Map;

public class GyroParallaxTracker implements SensorEventListener {
    public static final int ZERO = 0;
    // Each axis is clamped to +/- PI/2
    public double axisLimit = 1.5707963267948966d;
    /**
     * Control points (0.5, 0) and (0.5, 1) give a symmetric ease-in-out curve: 0, 0.5 and 1 map to
     * themselves, inputs near either end change slowly and inputs near the middle change fast.
     */
    public PathInterpolator interpolator = new PathInterpolator(0.5f, 0.0f, 0.5f, 1.0f);
    public long lastTimestamp;
    public boolean registered;
    public SensorManager sensorManager;
    /**
     * A value of true marks a target for updating; register always stores true, and registering
     * the same target again keeps a single entry.
     */
    public Map<TiltTarget, Boolean> trackedTargets = new HashMap(9);

    public static class SingletonHolder {
        public static final GyroParallaxTracker instance = new GyroParallaxTracker();
    }

    public GyroParallaxTracker() {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void register(TiltTarget tiltTarget) {
        // Fetched lazily because unregister sets it to null when the last target leaves.
        if (this.sensorManager == null) {
            this.sensorManager = (SensorManager) AppContext.getApp().getSystemService(Context.SENSOR_SERVICE);
        }
        this.trackedTargets.put(tiltTarget, Boolean.valueOf(true));
        // Only the first register after a full teardown starts listening; later calls only add the
        // target.
        if (this.sensorManager != null && !this.registered) {
            Sensor defaultSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            // lastTimestamp is reset so the first event does not integrate the idle gap.
            this.sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_GAME);
            this.registered = true;
            this.lastTimestamp = 0;
        }
    }

    public void unregister(TiltTarget tiltTarget) {
        this.trackedTargets.remove(tiltTarget);
        // Updates stop only when this removal empties the map while a listener is registered.
        if (this.sensorManager != null && this.trackedTargets.isEmpty() && this.registered) {
            this.sensorManager.unregisterListener(this);
            this.sensorManager = null;
            this.registered = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // While lastTimestamp is still 0 no target moves; the assignment at the end of this
            // branch primes it for the next event.
            if (this.lastTimestamp != 0) {
                for (Map.Entry<TiltTarget, Boolean> entry : this.trackedTargets.entrySet()) {
                    if (entry.getValue().booleanValue()) {
                        TiltTarget tiltTarget = entry.getKey();
                        // Integrate angular velocity over the elapsed nanoseconds
                        tiltTarget.setX(tiltTarget.getX() + sensorEvent.values[0] * (sensorEvent.timestamp - this.lastTimestamp) * 1.0E-9f * 1.5f);
                        tiltTarget.setY(tiltTarget.getY() + sensorEvent.values[1] * (sensorEvent.timestamp - this.lastTimestamp) * 1.0E-9f * 1.5f);
                        tiltTarget.setZ(tiltTarget.getZ() + sensorEvent.values[2] * (sensorEvent.timestamp - this.lastTimestamp) * 1.0E-9f * 1.5f);
                        // Clamping stops drift from piling up: an x of 2.0 becomes 1.5707963...,
                        // so turning back moves it straight away.
                        if (tiltTarget.getX() > this.axisLimit) {
                            tiltTarget.setX(this.axisLimit);
                        }
                        if (tiltTarget.getX() < (-this.axisLimit)) {
                            tiltTarget.setX(-this.axisLimit);
                        }
                        if (tiltTarget.getY() > this.axisLimit) {
                            tiltTarget.setY(this.axisLimit);
                        }
                        if (tiltTarget.getY() < (-this.axisLimit)) {
                            tiltTarget.setY(-this.axisLimit);
                        }
                        if (tiltTarget.getZ() > this.axisLimit) {
                            tiltTarget.setZ(this.axisLimit);
                        }
                        if (tiltTarget.getZ() < (-this.axisLimit)) {
                            tiltTarget.setZ(-this.axisLimit);
                        }
                        // Dividing by the limit gives [-1, 1]. For example, a y of PI/4 gives 0.5,
                        // which normalizes to 0.75; the curve lifts that above 0.75, so setAngles
                        // receives a value above 0.5. An input of 0 stays 0, and the two limits
                        // give exactly -1 and 1.
                        double y = tiltTarget.getY() / this.axisLimit;
                        double x = tiltTarget.getX() / this.axisLimit;
                        double z = tiltTarget.getZ() / this.axisLimit;
                        float interpolationY = this.interpolator.getInterpolation(normalize(y));
                        float interpolationX = this.interpolator.getInterpolation(normalize(x));
                        float interpolationZ = this.interpolator.getInterpolation(normalize(z));
                        // Arguments are passed in y, x, z order to match setAngles(angleY, angleX,
                        // angleZ).
                        tiltTarget.setAngles(toSignedRange(interpolationY), toSignedRange(interpolationX), toSignedRange(interpolationZ));
                    }
                }
            }
            // Updated on every gyroscope event, including events with no tracked targets, so
            // elapsed time is always measured from the last event.
            this.lastTimestamp = sensorEvent.timestamp;
        }
    }

    // Maps [-1, 1] to [0, 1]
    public final float normalize(double d) {
        // For example, -1 gives 0, 0 gives 0.5 and 1 gives 1.
        return (float) ((d + 1.0d) / 2.0d);
    }

    // Maps [0, 1] back to [-1, 1]
    public final float toSignedRange(float f) {
        return (f * 2.0f) - 1.0f;
    }
}
