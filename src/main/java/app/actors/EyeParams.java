package app.actors;

/**
 * Where one eye sits on the photo and how long one turn of its animation lasts. Positions and
 * sizes are in photo pixels, relative to the photo's centre.
 */
public class EyeParams {
    public float x, y;
    public float width, height;
    /** Seconds from the start pose to the end pose; the animation then runs back. */
    public float duration;

    public EyeParams(float x, float y, float width, float height, float duration) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }
}
