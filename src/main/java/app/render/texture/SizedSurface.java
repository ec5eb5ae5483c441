package app.render.texture;

/**
 * Something with a width and a height.
 */
public interface SizedSurface {
    int getWidth();

    int getHeight();
}
