/*
 * Generic interface with no methods; implementing it adds no behaviour and only carries the type
 * parameter T.
 */
package app.wallpaper.purchase.wheel;

public interface Marker<T> {
}
