/*
 * Computes the axis-aligned bounding width and height of a w by h rectangle rotated by an angle in
 * degrees, using sinDeg(90 - angle) as its cosine.
 */
package app.sticker;

import com.badlogic.gdx.math.MathUtils;

public class RotatedBounds {

    /**
     * E.g. w 100, h 50 at 90 degrees gives 0 + 50 = 50.
     */
    public static float boundingWidth(float w, float h, float angle) {
        return Math.abs(w * MathUtils.sinDeg(90 - angle)) + Math.abs(h * MathUtils.sinDeg(angle));
    }

    public static float boundingHeight(float w, float h, float angle) {
        return Math.abs(h * MathUtils.sinDeg(90 - angle)) + Math.abs(w * MathUtils.sinDeg(angle));
    }
}
