package selfie.beautyplus.b612.com.njdev.gesture;

/**
 * Represents a gesture point with (x, y) coordinates.
 */
public class GesturePoint {
    /**
     * Immutable: both coordinates are final and set once in the constructor.
     */
    public final float x;
    public final float y;

    /**
     * Initialize a point with x and y param.
     */
    public GesturePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
