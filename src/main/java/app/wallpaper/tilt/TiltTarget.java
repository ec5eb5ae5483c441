/*
 * Receiver of raw x, y and z tilt accumulators, plus eased angles set in y, x, z order.
 */
package app.wallpaper.tilt;

public interface TiltTarget {
    double getX();

    double getY();

    double getZ();

    void setAngles(double angleY, double angleX, double angleZ);

    void setX(double x);

    void setY(double y);

    void setZ(double z);
}
