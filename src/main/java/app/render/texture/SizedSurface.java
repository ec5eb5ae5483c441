package app.render.texture;

/**
 * A count that is stepped up and down, each step returning the count before it.
 */
public interface SizedSurface {
    int getAndIncrement();

    int getAndDecrement();
}
