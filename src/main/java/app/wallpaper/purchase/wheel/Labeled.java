/*
 * Contract for objects that return a label string through getLabel.
 */
package app.wallpaper.purchase.wheel;

public interface Labeled {

    String getLabel();
}
