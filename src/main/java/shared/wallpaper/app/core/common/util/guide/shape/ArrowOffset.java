package shared.wallpaper.app.core.common.util.guide.shape;

/**
 * How far (px) a guide bubble sits in from the end of the view it points at.
 */
public class ArrowOffset {
    public final int x;

    public ArrowOffset(int x) {
        this.x = x;
    }
}
